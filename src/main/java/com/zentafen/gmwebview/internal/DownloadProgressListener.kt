/*
 * Forwards each progress update to the listener by posting a ProgressNotifier to the given
 * Handler, so it runs on that Handler's thread.
 */
package com.zentafen.gmwebview.internal

import android.os.Handler
import com.zentafen.gmwebview.FileDownloadListener

internal class DownloadProgressListener(
    private val handler: Handler,
    private val listener: FileDownloadListener?
) :
    ProgressCallback {
    override fun onProgress(bytesDone: Long, bytesTotal: Long) {
        handler.post(ProgressNotifier(listener, bytesDone, bytesTotal))
    }
}
