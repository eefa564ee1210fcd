/*
 * Wraps a RequestBody so that ProgressSink adds written bytes to the shared bytesWritten field,
 * and sends a final report once the whole body is flushed; type, length, duplex and one-shot flags
 * come from the wrapped body.
 */
package com.zentafen.gmwebview.internal

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

internal open class ProgressRequestBody(
    internal val requestBody: RequestBody,
    internal val progressListener: ProgressCallback
) : RequestBody() {
    var bytesWritten = 0L
    override fun writeTo(sink: BufferedSink) {
        // Counted afresh on each write, since a logging interceptor or a retry writes it again.
        bytesWritten = 0L
        val bufferedSink = ProgressSink(sink, this).buffer()
        requestBody.writeTo(bufferedSink)
        bufferedSink.flush()
        // The flush comes first so that the final count covers all buffered bytes.
        progressListener.onProgress(bytesWritten, requestBody.contentLength())
    }

    override fun contentLength(): Long = requestBody.contentLength()
    override fun contentType(): MediaType? = requestBody.contentType()
    override fun isDuplex(): Boolean = requestBody.isDuplex()
    override fun isOneShot(): Boolean = requestBody.isOneShot()
}
