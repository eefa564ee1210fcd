/*
 * Gives a default FileDownloadListener that only writes each start, progress, error and completion
 * callback to the SDK logger at DEBUG level with a null tag. Subclasses can override just the
 * callbacks they need. error logs only the exception message, not its stack trace.
 */
package com.zentafen.gmwebview

import com.zentafen.gmwebview.internal.LogUtils
import java.io.File
import okhttp3.Call
import xyz.liut.logcat.LogLevel

open class SimpleFileDownloadListener : FileDownloadListener {

    override fun start(call: Call, totalBytes: Long) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "start() called with: call = [$call], totalBytes = [$totalBytes]", null)
    }

    override fun progress(totalBytesRead: Long, totalBytes: Long) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "progress() called with: totalBytesRead = [$totalBytesRead], totalBytes = [$totalBytes]", null)
    }

    override fun error(e: Throwable) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "error() called with: e = [${e.message}]", null)
    }

    override fun completed(file: File) {
        LogUtils.logger.println(LogLevel.DEBUG, null, "completed() called with: file = $file", null)
    }

}
