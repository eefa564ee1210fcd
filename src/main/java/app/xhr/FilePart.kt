/*
 * Builds a named multipart field that streams a file through the bridge. The content type comes
 * from the metadata when it is non-empty, and the filename is the metadata name as it stands.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

class FilePart(private val meta2: XhrFileBean, val partName: String) : FileBody(meta2),
    XhrPart<XhrFileBean> {
    override val meta: XhrFileBean get() = meta2

    override fun toPart(fileBridge: FileBridge): MultipartBody.Part {
        val mediaType = meta2.type?.takeIf { it.isNotEmpty() }?.toMediaType()
        return MultipartBody.Part.createFormData(
            partName,
            meta2.name,
            FileRequestBody(mediaType, this, fileBridge)
        )
    }
}
