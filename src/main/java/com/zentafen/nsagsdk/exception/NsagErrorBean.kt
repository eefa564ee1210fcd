package com.zentafen.nsagsdk.exception

/**
 * NsagErrorBean
 *
 * @property code 错误代码
 * @property info 错误信息
 */
data class NsagErrorBean(
    val code: Int,
    val info: String,
)
