/*
 * Wraps a decoded blob as a request body. Both the HTTP body and the message form send its raw
 * bytes as-is, and the file bridge is never used.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString.Companion.toByteString

open class BlobBody(open val blob: XhrBlobBean) : XhrBody<XhrBlobBean> {
    override fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody {
        return blob.value.toRequestBody(mediaType)
    }

    override fun toMessage(fileBridge: FileBridge): XhrBody.TextOrBlobMsg {
        return XhrBody.TextOrBlobMsg(null, blob.value.toByteString())
    }
}
