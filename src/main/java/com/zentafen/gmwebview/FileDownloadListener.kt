/*
 * Receives a download's start, byte progress, finished file or failure.
 */
package com.zentafen.gmwebview

import java.io.File
import okhttp3.Call

interface FileDownloadListener {
  fun start(call: Call, totalBytes: Long)
  fun progress(totalBytesRead: Long, totalBytes: Long)
  fun completed(file: File)
  fun error(e: Throwable)
}
