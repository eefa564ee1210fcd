/*
 * Wraps a ResponseBody so that reads pass through a ProgressSource, which reports read progress to
 * the listener.
 */
package com.zentafen.gmwebview.internal

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

internal class ProgressResponseBody(
    val responseBody: ResponseBody,
    val progressListener: ProgressCallback
) : ResponseBody() {
    lateinit var bufferedSource: BufferedSource

    override fun contentLength(): Long = responseBody.contentLength()
    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        // The source is wrapped only once, so repeated source() calls share one buffer and one
        // byte count.
        if (!::bufferedSource.isInitialized) {
            bufferedSource = ProgressSource(responseBody.source(), this).buffer()
        }
        return bufferedSource
    }

    override fun close() {
        responseBody.close()
    }
}
