/*
 * Downloads a request's response into a file on a new background thread and reports start,
 * progress, completion or failure to an optional listener. startDownload makes a per-download
 * OkHttp client that follows redirects and wraps bodies for progress, then runs the call
 * synchronously. It picks a file name, adds "(i)" to avoid existing files, and streams the body to
 * disk. All callbacks go through one main-looper Handler, so they run on the main thread in the
 * order they were posted.
 */
package com.zentafen.gmwebview.internal

import android.os.Handler
import android.os.Looper
import com.zentafen.gmwebview.FileDownloadListener
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.io.use
import xyz.liut.logcat.LogLevel

internal object DownloadHelper {

    /**
     * SimpleDateFormat is not thread-safe and each download runs on its own thread, so its use at
     * the fallback name is synchronized on this shared instance.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)

    /**
     * Takes the first ';'-separated part containing "filename=", keeps the text after it, strips
     * one pair of surrounding quotes and URL-decodes it, e.g. `attachment; filename="a%20b.txt"`
     * gives "a b.txt". Returns null when the header or value is missing.
     */
    private fun parseFileName(response: Response): String? {
        val contentDisposition = response.header("Content-Disposition") ?: return null
        return contentDisposition
            .split(";")
            .firstOrNull {
                it.contains("filename=")
            }
            ?.trim()
            ?.split("filename=")
            ?.takeIf {
                it.size > 1
            }
            ?.get(1)
            ?.let {
                if (it.startsWith("\"") && it.endsWith("\"") && it.length > 2) {
                    it.substring(1, it.length - 1)
                } else {
                    it
                }
            }
            ?.let { URLDecoder.decode(it, "UTF-8") }
    }

    /**
     * Keeps only the text after the last '/' or '\', e.g. "dir/../x.pdf" gives "x.pdf". It returns
     * null for "", "." or "..", so the next name fallback is tried.
     */
    private fun lastNameComponent(name: String): String? {
        return name.substringAfterLast('/')
            .substringAfterLast('\\')
            .takeIf { it.isNotEmpty() && it != "." && it != ".." }
    }

    /**
     * Returns at once; the work runs on a new thread. Only certValidationFlag == false turns off
     * chain validation, while null and true both keep the URL's normal client.
     */
    fun startDownload(
        listener: FileDownloadListener?,
        httpClientManager: HttpClientManager,
        certValidationFlag: Boolean?,
        outputFilePath: String,
        outputFileName: String?,
        request: Request
    ) {
        LogUtils.logger.println(
            LogLevel.DEBUG,
            null,
            "download() called with: url = [${request.url}], outputFilePath = $outputFilePath， outputFileName = $outputFileName",
            null
        )
        thread {
            // Shared with the progress interceptor so every listener call, progress included, runs
            // on the main thread.
            val handler = Handler(Looper.getMainLooper())
            try {
                // certValidationFlag false skips the chain check for this download only.
                val clientBuilder = httpClientManager.clientForUrl(request.url.toString())
                    .let { if (certValidationFlag == false) httpClientManager.withoutChainValidation(it) else it }
                    .newBuilder().followRedirects(true)

                val finalClient =
                    clientBuilder.addNetworkInterceptor(ProgressInterceptor(handler, listener))
                        .build()
                val call = finalClient.newCall(request)

                // Blocking call, acceptable here because this runs off the main thread.
                val response = call.execute()

                // Order: non-empty outputFileName as given, the Content-Disposition name, the last
                // URL path segment, then a yyyyMMddHHmmss timestamp name. The response is closed
                // here on failure, for example a bad %-escape in URLDecoder, because response.use
                // only begins later.
                val fileName: String = try {
                    outputFileName?.takeIf { it.isNotEmpty() }
                        ?: parseFileName(response)?.let { lastNameComponent(it) }
                        ?: request.url.pathSegments.lastOrNull()?.let { lastNameComponent(it) }
                        ?: "未命名文件-" + synchronized(dateFormat) { dateFormat.format(Date()) }
                } catch (e: Throwable) {
                    response.close()
                    throw e
                }
                var outputFile = File(outputFilePath, fileName)
                var i = 1
                // The suffix is always built from the original name, e.g. "report.pdf" becomes
                // "report(1).pdf", then "report(2).pdf". "a.tar.gz" becomes "a(1).tar.gz", and
                // "README" becomes "README(1)".
                while (outputFile.exists()) {
                    var newFileName = if (fileName.endsWith(".tar.gz", true)) {
                        fileName.split(".tar.gz", ignoreCase = true)[0] + "($i).tar.gz"
                    } else {
                        val fileNameSplit = fileName.split(".")
                        if (fileNameSplit.size > 1) {
                            fileNameSplit.dropLast(1)
                                .joinToString(".")       // 取前面的文件名称
                                .plus("($i).${fileNameSplit.last()}")  // 添加 (i)
                        } else {
                            fileNameSplit[0] + "($i)"
                        }
                    }
                    outputFile = File(outputFilePath, newFileName)
                    i++
                }
                // use closes the response on both success and exception, and a non-2xx status is
                // reported through error().
                response.use {
                    if (!response.isSuccessful) {
                        throw Exception("请求失败 " + response.code)
                    }

                    val body = response.body
                        ?: throw NullPointerException("body为空, 无法继续下载")

                    // contentLength() is -1 when the server sends no length.
                    handler.post {
                        notifyStart(listener, call, body)
                    }

                    // Progress posts arrive while readAll pulls bytes through the
                    // ProgressResponseBody.
                    outputFile.sink().use { sink ->
                        body.byteStream().source().buffer()
                            .readAll(sink)
                    }
                }
                // Posted only after the file sink and response are both closed.
                handler.post {
                    notifyCompleted(listener, outputFile)
                }
            } catch (e: Throwable) {
                handler.post {
                    notifyError(listener, e)
                }
            }
        }
    }

    /**
     * These notify helpers do nothing when listener is null.
     */
    private fun notifyStart(
        listener: FileDownloadListener?,
        call: Call,
        body: ResponseBody
    ) {
        listener?.run {
            this.start(call, body.contentLength())
        }
    }

    private fun notifyCompleted(
        listener: FileDownloadListener?,
        file: File,
    ) {
        listener?.run {
            this.completed(file)
        }
    }

    private fun notifyError(
        listener: FileDownloadListener?,
        e: Throwable,
    ) {
        listener?.run {
            this.error(e)
        }
    }

}
