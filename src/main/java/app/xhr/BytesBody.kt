/*
 * Sends raw bytes that were decoded from Base64. The HTTP body uses the given media type, and the
 * message form carries the bytes as a ByteString with no text.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString.Companion.toByteString

open class BytesBody(open val bytes: ByteArray) : XhrBody<ByteArray> {
    override fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody {
        return bytes.toRequestBody(mediaType)
    }

    override fun toMessage(fileBridge: FileBridge): XhrBody.TextOrBlobMsg {
        return XhrBody.TextOrBlobMsg(null, bytes.toByteString())
    }
}
