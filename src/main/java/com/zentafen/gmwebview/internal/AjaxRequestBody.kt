/*
 * Wraps an upload body so that each progress report goes to the page's JavaScript
 * progressCallback, together with the request id.
 */
package com.zentafen.gmwebview.internal

import com.zentafen.gmwebview.internal.jsbridge.AjaxBridge
import okhttp3.RequestBody

internal class AjaxRequestBody(
    requestId: String,
    requestBody: RequestBody,
    ajaxBridge: AjaxBridge
) : ProgressRequestBody(requestBody,

    // progressListener:
    object : ProgressCallback {
        override fun onProgress(bytesWritten: Long, contentLength: Long) {
            val loaded = bytesWritten
            // contentLength is -1 when the body length is unknown, which the page sees as
            // lengthComputable false.
            val lengthComputable = contentLength != -1L
            ajaxBridge.webView.execJsFunc(
                "progressCallback",
                arrayOf(requestId, lengthComputable, contentLength, loaded),
                null
            )
        }
    })
