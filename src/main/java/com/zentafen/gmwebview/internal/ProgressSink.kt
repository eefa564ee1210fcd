/*
 * Forwards writes to the real sink, adds each byteCount to the owning body's bytesWritten and
 * reports at most every 500 ms.
 */
package com.zentafen.gmwebview.internal

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal class ProgressSink(delegate: Sink, private val progressBody: ProgressRequestBody) : ForwardingSink(delegate) {
    private var lastNotifyTime = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        progressBody.bytesWritten += byteCount
        val t = System.currentTimeMillis()
        // The first write only starts the clock; for example, writes at 0, 300 and 600 ms give one
        // report, at 600 ms.
        if (lastNotifyTime == 0L) {
            lastNotifyTime = t
        } else {
            if (t - lastNotifyTime >= 500) {
                lastNotifyTime = t
                progressBody.progressListener.onProgress(progressBody.bytesWritten, progressBody.requestBody.contentLength())
            }
        }
    }
}
