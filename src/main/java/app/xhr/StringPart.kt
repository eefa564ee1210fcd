/*
 * Makes a named multipart text field with no filename. The null media type means the part has no
 * content type, and the text is UTF-8 encoded.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MultipartBody

class StringPart(private val text2: String, val partName: String) : StringBody(text2),
    XhrPart<String> {
    override val text: String get() = this.text2

    override fun toPart(fileBridge: FileBridge): MultipartBody.Part {
        return MultipartBody.Part.createFormData(partName, null, toRequestBody(null, fileBridge))
    }
}
