package com.zentafen.nsagsdk.exception

import app.injection.logThrowable

public fun <R> finalCatching(block: () -> R): R {
    return try {
        block()
    } catch (e: Throwable) {
        // An existing NsagException is rethrown unchanged, so its specific code is not replaced by
        // COMMON_UNKNOWN.
        if (e is NsagException) throw e
        val nsagErrorbean = NSAG_ERROR.COMMON_UNKNOWN
        throw NsagException(code = nsagErrorbean.code,
            info = nsagErrorbean.info,
            extraInfo = e.message,
            cause = e).apply {
            logThrowable("NsagException") { "出现错误 ${nsagErrorbean.code}" }
        }
    }
}

fun Int.errMsg(info: String): NsagErrorBean {
    return NsagErrorBean(this, info)
}

operator fun NsagErrorBean.invoke(require: Boolean = false, ext: String? = null, cause: Throwable? = null) {
    // Throws only when require is false, and false is the default, so calling with no arguments
    // always throws.
    if (!require) {
        throw NsagException(this.code, this.info, ext, cause).apply {
            logThrowable("NsagException") { "出现错误 ${this@invoke.code}" }
        }
    }
}

fun NsagErrorBean.throwError(ext: String? = null, cause: Throwable? = null) {
    throw NsagException(this.code, this.info, ext, cause).apply {
        logThrowable("NsagException") { "出现错误 ${this@throwError.code}" }
    }
}
