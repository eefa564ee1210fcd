/*
 * Makes a named multipart field from raw bytes. Null is passed for both filename and media type,
 * so the part has neither.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MultipartBody

class BytesPart(private val bytes2: ByteArray, val partName: String) : BytesBody(bytes2),
    XhrPart<ByteArray> {
    override val bytes: ByteArray get() = this.bytes2

    override fun toPart(fileBridge: FileBridge): MultipartBody.Part {
        return MultipartBody.Part.createFormData(partName, null, toRequestBody(null, fileBridge))
    }
}
