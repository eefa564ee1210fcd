/*
 * Checks two SDK entry points under Robolectric. The first sends log lines to a caller-supplied
 * handler under the SDK's tag prefix. The second downloads a file from a throttled local
 * MockWebServer into a directory, picking a free file name and reporting progress. The download
 * reports through listener callbacks, and the test waits for completion with awaitMain, which
 * idles the main looper.
 */
package com.zentafen.gmwebview

import com.zentafen.gmwebview.internal.LogUtils
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.liut.logcat.LogLevel

@RunWith(RobolectricTestRunner::class)
class KoalWebViewSdkTest {
    private val server = MockWebServer()

    @Before
    fun setUp() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun enableLogcatHandsLinesToTheGivenHandler() {
        val tags = mutableListOf<String>()
        // The handler gets level, tag and message for each line, and only the tag is kept here.
        KoalWebViewSdk.enableLogcat(true) { _, tag, _ -> tags += tag }
        // The SDK logger is called directly with the tag "Sdk", which must reach the handler as
        // "GM_WV/Sdk".
        LogUtils.logger.println(LogLevel.INFO, "Sdk", "line", null)
        // The default is restored before asserting, so a failed assert does not leave this handler
        // in place for later tests.
        KoalWebViewSdk.enableLogcat(LogLevel.DEBUG)
        assertEquals(listOf("GM_WV/Sdk"), tags)
    }

    @Test
    fun downloadSavesUnderAFreeNameAndReportsProgress() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "dl").apply { mkdirs() }
        // An existing file with the announced name forces the download to pick another name.
        File(dir, "report.pdf").writeText("older")
        // The 4000 bytes run 0 to 255 and wrap round, because toByte() keeps only the low 8 bits.
        val content = ByteArray(4000) { it.toByte() }
        // Throttling to 1000 bytes every 300 ms splits the body into four chunks, so progress
        // should be reported more than once.
        server.enqueue(
            MockResponse().setHeader("Content-Disposition", "attachment; filename=\"report.pdf\"")
                .setBody(Buffer().write(content)).throttleBody(1000, 300, TimeUnit.MILLISECONDS)
        )
        val progress = mutableListOf<Long>()
        var saved: File? = null

        KoalWebViewSdk.downloadFile(
            OkHttpClient(), OkHttpClient(), "http://127.0.0.1:${server.port}/files/7", dir.path, null,
            object : FileDownloadListener {
                // The Content-Length of 4000 must be known when the download starts.
                override fun start(call: Call, totalBytes: Long) = assertEquals(4000L, totalBytes)
                override fun progress(totalBytesRead: Long, totalBytes: Long) { progress += totalBytesRead }
                override fun completed(file: File) { saved = file }
                override fun error(e: Throwable) = throw AssertionError(e)
            })

        // Completion may be posted to the main looper, so the looper is idled until a file is
        // reported.
        awaitMain { saved != null }
        // report.pdf is taken, so the next free name, report(1).pdf, is used.
        assertEquals(File(dir, "report(1).pdf"), saved)
        assertArrayEquals(content, saved!!.readBytes())
        // The existing file is left untouched.
        assertEquals("older", File(dir, "report.pdf").readText())
        // Each progress value must be a byte count from 1 up to the full 4000.
        assertTrue(progress.toString(), progress.isNotEmpty() && progress.all { it in 1..4000 })
    }
}
