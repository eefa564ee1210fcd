package com.zentafen.nsagsdk.remote.entity

/**
 * A VPN node of the public policy: its id and its address.
 */
class NodesBean {
    var id: String? = null
    var url: String? = null
}
