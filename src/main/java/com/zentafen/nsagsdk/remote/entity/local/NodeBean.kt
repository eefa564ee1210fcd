/*
 * Holds one page of session records; start_index and total stay text.
 */
package com.zentafen.nsagsdk.remote.entity.local

data class NodeBean(
    val start_index: String,
    val total: String,
    val items: List<SessionsBean>
) {
}
