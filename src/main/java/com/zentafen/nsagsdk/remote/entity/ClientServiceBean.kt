/*
 * Wraps the list of client service items; the list itself is non-null.
 */
package com.zentafen.nsagsdk.remote.entity

data class ClientServiceBean(val items: List<ClientServiceItemBean>)
