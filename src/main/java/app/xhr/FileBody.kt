/*
 * Represents a page file known only by its metadata, whose bytes are pulled through the file
 * bridge. The HTTP body streams lazily through FileRequestBody, while toMessage reads the whole
 * stream into memory at once.
 */
package app.xhr

import com.zentafen.gmwebview.internal.jsbridge.FileBridge
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.ByteString.Companion.toByteString
import java.io.FileNotFoundException

open class FileBody(open val meta: XhrFileBean) : XhrBody<XhrFileBean> {
    override fun toRequestBody(mediaType: MediaType?, fileBridge: FileBridge): RequestBody {
        return FileRequestBody(mediaType, this, fileBridge)
    }

    @Throws(FileNotFoundException::class)
    override fun toMessage(fileBridge: FileBridge): XhrBody.TextOrBlobMsg {
        return XhrBody.TextOrBlobMsg(null, fileBridge.openStream(meta).use { it.readBytes() }.toByteString())
    }
}
