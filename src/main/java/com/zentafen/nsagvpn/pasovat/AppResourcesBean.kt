package com.zentafen.nsagvpn.pasovat

/**
 * One resource of the gateway's policy: the address it covers and the ways to reach it. VpnParams
 * writes dest and each access as they are into route_table.json for the tunnel.
 */
class AppResourcesBean {
    var dest: DestBean? = null
    var access: List<AccessBean>? = null

    class DestBean {
        var address: String? = null
    }

    class AccessBean {
        var type: String? = null
        var nodeId: String? = null
        var nodeUrl: String? = null
        var network: String? = null
        var params: String? = null
        var id: String? = null
        var desc: String? = null
    }
}
