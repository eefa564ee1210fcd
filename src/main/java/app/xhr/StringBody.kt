/*
 * Holds plain text and sends it both as the HTTP body and as a text-only message.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class StringBody(open val text: String) : XhrBody<String> {
    override fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody {
        // An exact, parameterless urlencoded type is sent as bytes, so OkHttp appends no charset.
        // Other types use the String overload, which adds "; charset=utf-8" when no charset is
        // given.
        return if ("application/x-www-form-urlencoded".equals(mediaType.toString(), true)) {
            text.toByteArray().toRequestBody(mediaType)
        } else {
            text.toRequestBody(mediaType)
        }
    }

    override fun toMessage(fileBridge: FileBridge): XhrBody.TextOrBlobMsg {
        return XhrBody.TextOrBlobMsg(text, null)
    }
}
