/*
 * Common contract for request bodies from the page. Each body converts to an OkHttp RequestBody
 * for sending and to a TextOrBlobMsg, with the file bridge supplied for bodies that read file
 * contents. The media type may be null, but MultipartList needs it for its boundary.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.ByteString
import java.io.FileNotFoundException

interface XhrBody<T> {
    fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody

    @Throws(FileNotFoundException::class)
    fun toMessage(fileBridge: FileBridge): TextOrBlobMsg

    /**
     * The implementations here set exactly one field: text for strings, and blob for bytes, blobs
     * and files.
     */
    class TextOrBlobMsg(val text: String?, val blob: ByteString?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextOrBlobMsg) return false

            if (text != other.text) return false
            if (blob != other.blob) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = 31 * result + (blob?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UnionWebSocketMsg(textMsg=$text, blobMsg=$blob)"
        }
    }
}
