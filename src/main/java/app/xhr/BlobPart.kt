/*
 * Turns a blob into a named multipart form field. The bytes come from the parent class's request
 * body, and the content type and file name come from the blob's metadata.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody

class BlobPart(private val blob2: XhrBlobBean, val partName: String) : BlobBody(blob2),
    XhrPart<XhrBlobBean> {
    override val blob: XhrBlobBean get() = blob2

    override fun toPart(fileBridge: FileBridge): MultipartBody.Part {
        val mediaType = blob2.meta.type?.takeIf { it.isNotEmpty() }?.toMediaType()
        // An empty or missing name falls back to "blob", so this part always carries a filename.
        val fileName = blob2.meta.name?.takeIf { it.isNotEmpty() } ?: "blob"
        return MultipartBody.Part.createFormData(
            partName,
            fileName,
            toRequestBody(mediaType, fileBridge)
        )
    }
}
