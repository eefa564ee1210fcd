package com.zentafen.nsagsdk.remote.entity

/**
 * 凭据信息对象
 */
data class VpnTicket(
    val cipher: String?,
    val expire: String?,
    val id: String?,
    val inactive: String?,
    val rIV: String?,
    val rkey: String?,
    val wIV: String?,
    val wkey: String?,
)
