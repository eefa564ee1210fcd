/*
 * Pairs a user's assigned VPN IP with its recovery time; both are non-null with no defaults, so
 * both must be given.
 */
package com.zentafen.nsagsdk.remote.entity

data class VpnIpBean(
        //用户VPN分配的IP
        var ip: String,
        //回收时间
        var recoveryTime: String
)
