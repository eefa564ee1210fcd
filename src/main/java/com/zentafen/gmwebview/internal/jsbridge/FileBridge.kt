/*
 * Matches files that page JavaScript describes against the Uris collected in inputFileUriList,
 * comparing the name and size that queryFileInfo reads through the content resolver. hasFile lets
 * the page check for a match using its file metadata JSON, and openStream opens the matching Uri
 * for an XHR file. Both scan the list from its end, so the most recently added Uri wins when
 * several share a name and size.
 */
package com.zentafen.gmwebview.internal.jsbridge

import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.queryFileInfo
import org.json.JSONObject
import app.xhr.XhrFileBean
import xyz.liut.logcat.LogLevel
import java.io.FileNotFoundException
import java.io.InputStream

class FileBridge(
    private val context: Context,
) {
    val inputFileUriList = ArrayList<Uri>()

    /**
     * Opens the most recently selected Uri whose name and size match the given XHR file.
     */
    fun openStream(xhrFIle: XhrFileBean): InputStream {
        LogUtils.logger.println(LogLevel.DEBUG, null, "inputFileUriList = $inputFileUriList", null)
        var result: Uri? = null
        for (uri in inputFileUriList.asReversed()) {
            val fileInfo = uri.queryFileInfo(context.contentResolver)
            if (fileInfo.name == xhrFIle.name && fileInfo.size == xhrFIle.size) {
                result = uri
                break
            }
        }
        // With no name-and-size match, the method throws FileNotFoundException. It also throws
        // when the resolver returns a null stream.
        if (result == null) throw FileNotFoundException("未找到该文件 $xhrFIle")
        return context.contentResolver.openInputStream(result) ?: throw FileNotFoundException("无法打开 URI $result")
    }

    /**
     * Checks whether a selected Uri matches the name and size in the given file metadata JSON.
     */
    @JavascriptInterface
    fun hasFile(metaData: String): Boolean {
        val json = JSONObject(metaData)
        json.optLong("lastModified")
        json.optString("lastModifiedDate")
        val fileName = json.optString("name")
        // Missing keys yield an empty name and a size of 0, and these are still compared against
        // every Uri.
        val fileSize = json.optLong("size")
        json.optString("type")
        json.optString("webkitRelativePath")

        for (uri in inputFileUriList.asReversed()) {
            val fileInfo = uri.queryFileInfo(context.contentResolver)
            if (fileInfo.name == fileName && fileInfo.size == fileSize) {
                return true
            }
        }
        return false
    }
}
