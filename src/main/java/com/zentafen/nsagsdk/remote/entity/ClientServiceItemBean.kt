/*
 * Immutable entry that names a service with its URL and version string.
 */
package com.zentafen.nsagsdk.remote.entity

data class ClientServiceItemBean(
    val service: String,
    val url: String,
    val version: String,
)
