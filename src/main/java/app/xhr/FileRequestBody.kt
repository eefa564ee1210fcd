/*
 * Streams a file's content into an OkHttp request through the file bridge, using the declared
 * metadata size as the length.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

class FileRequestBody(
    private val mediaType: MediaType?,
    private val fileBody: FileBody,
    private val fileBridge: FileBridge
) : RequestBody() {
    /**
     * Reports the size declared in the metadata rather than counting the bytes in the stream.
     */
    override fun contentLength(): Long {
        return fileBody.meta.size
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Each writeTo call opens a fresh stream from the bridge and closes it once all of it is
        // copied into the sink.
        fileBridge.openStream(fileBody.meta).source().use {
            sink.writeAll(it)
        }
    }
}
