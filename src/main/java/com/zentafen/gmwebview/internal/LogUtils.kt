/*
 * Holds one shared logger and an extension that logs a Throwable through it.
 */
package com.zentafen.gmwebview.internal

import xyz.liut.logcat.LogLevel
import xyz.liut.logcat.Logcat

object LogUtils {
    val logger = Logcat()

    internal fun Throwable.logError(
        tag: String? = null,
        level: LogLevel = LogLevel.WARN,
        function: (() -> Any)? = null
    ) {
        // Text from the lambda takes precedence over the exception message.
        val log = function?.invoke()?.toString() ?: message
        logger.println(level, tag, log, this)
    }
}
