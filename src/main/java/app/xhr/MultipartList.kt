/*
 * Assembles a multipart request from an ordered list of parts, each converting itself with the
 * shared file bridge. The boundary is taken from the caller's content type, so the body uses the
 * one that type names.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MultipartList(val parts: List<XhrPart<*>>) : XhrBody<List<XhrPart<*>>> {
    override fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody {
        // A null media type or one without a boundary, such as a bare multipart/form-data, throws
        // IllegalArgumentException.
        val boundary = mediaType?.parameter("boundary")
            ?: throw IllegalArgumentException("Required boundary was null.")
        val multipart = MultipartBody.Builder(boundary)
        parts.forEach {
            multipart.addPart(it.toPart(fileBridge))
        }
        // The type is rebuilt without its boundary parameter, because the builder appends its own.
        // For example, "multipart/form-data; boundary=abc" becomes "multipart/form-data". OkHttp's
        // setType rejects any non-multipart type.
        return multipart
            .setType(
                mediaType
                    .toString()
                    .split(";")
                    .onEach { it.trim() }
                    .filterNot { it.contains("boundary", true) }
                    .joinToString("; ")
                    .toMediaType()
            )
            .build()
    }

    override fun toMessage(fileBridge: FileBridge): XhrBody.TextOrBlobMsg {
        throw UnsupportedOperationException("不支持该操作")
    }
}
