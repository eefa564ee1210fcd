/*
 * Forwards reads from the response source, keeps a running byte total and reports it to the owning
 * body's listener at most every 500 ms.
 */
package com.zentafen.gmwebview.internal

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

internal class ProgressSource(source: BufferedSource, val progressBody: ProgressResponseBody) : ForwardingSource(source) {
    var bytesRead = 0L
    var lastNotifyTime = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        this.bytesRead += if (bytesRead != -1L) bytesRead else 0
        val t = System.currentTimeMillis()
        // The first read only records the time, so a body read completely within 500 ms gets no
        // callback from here.
        if (lastNotifyTime == 0L) {
            lastNotifyTime = t
        } else {
            if (t - lastNotifyTime >= 500) {
                lastNotifyTime = t
                progressBody.progressListener.onProgress(this.bytesRead, progressBody.responseBody.contentLength())
            }
        }
        return bytesRead
    }
}
