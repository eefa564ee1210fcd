/*
 * Forwards page JavaScript log messages to LogUtils.logger under the JS_LOG tag, with one method
 * per level. Both log and logDebug write at DEBUG.
 */
package com.zentafen.gmwebview.internal.jsbridge

import android.webkit.JavascriptInterface
import com.zentafen.gmwebview.internal.LogUtils
import xyz.liut.logcat.LogLevel

internal class LogBridge {
    @JavascriptInterface
    fun log(msg: String) {
        LogUtils.logger.println(LogLevel.DEBUG, "JS_LOG", msg, null)
    }

    @JavascriptInterface
    fun logDebug(msg: String) {
        LogUtils.logger.println(LogLevel.DEBUG, "JS_LOG", msg, null)
    }

    @JavascriptInterface
    fun logError(msg: String) {
        LogUtils.logger.println(LogLevel.ERROR, "JS_LOG", msg, null)
    }

    @JavascriptInterface
    fun logInfo(msg: String) {
        LogUtils.logger.println(LogLevel.INFO, "JS_LOG", msg, null)
    }

    @JavascriptInterface
    fun logWarn(msg: String) {
        LogUtils.logger.println(LogLevel.WARN, "JS_LOG", msg, null)
    }
}
