package com.zentafen.nsagsdk.exception

/**
 * NSAG SDK 异常类
 *
 * @property code 错误代码
 * @property msg 错误信息
 * @property ext 错误辅助信息
 */
open class NsagException(
    val code: Int,
    val msg: String,
    val ext: String?,
    cause: Throwable? = null,
) : RuntimeException("code: $code, msg: $msg, ext: $ext", cause)
