/*
 * Injects the bundled main.js into HTML responses and hands the bytes back as a SizedInputStream.
 * injectHtml reads the whole body, picks a charset, decodes it and checks whether it looks like a
 * full HTML page. Anything that fails the check comes back byte for byte. Otherwise the script tag
 * goes into the head, either through a Jsoup DOM (which also tags iframe URLs) or by string
 * insertion. The result is then re-encoded with the same charset.
 */
package com.zentafen.gmwebview.internal

import android.content.Context
import com.zentafen.gmwebview.internal.LogUtils.logError
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset
import kotlin.random.Random
import kotlin.random.nextUInt
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlin.text.RegexOption
import okhttp3.HttpUrl
import org.jsoup.Jsoup
import org.mozilla.universalchardet.UniversalDetector
import xyz.liut.logcat.LogLevel

/**
 * HTML 注入器，负责向 HTML 响应中注入 main.js 脚本
 */
internal class HtmlInjector(private val context: Context) {

    /**
     * Read from assets once, on first access, and decoded as UTF-8; scriptTag and any outside
     * caller share this one copy.
     */
    val mainScript: String by lazy {
        context.assets.open("main.js").use { it.readBytes() }.toString(Charsets.UTF_8)
    }

    /**
     * The script text is pasted in whole between the tags, so each injected page carries the full
     * script rather than a reference to a file.
     */
    private val scriptTag: String by lazy {
        """
            <script language="JavaScript">
                $mainScript
            </script>
        """
    }

    /**
     * 处理响应，如果是 HTML 则注入脚本
     */
    fun injectHtml(
        byteStream: InputStream,
        charset: String?,
        domParser: Boolean,
        url: HttpUrl?
    ): SizedInputStream {
        // The start time feeds the elapsed-time log on both return paths.
        val t1 = System.currentTimeMillis()
        // The whole body is buffered in memory; the caller's stream is consumed and each result
        // wraps a new byte array.
        val srcBytes = byteStream.readBytes()

        // At VERBOSE level the raw body is saved under the external files dir. For host a.b, port
        // 8443 and path "/", the file is websource/a.b:8443/index.html; any other encoded path
        // becomes a relative file path under that dir.
        if (LogUtils.logger.level == LogLevel.VERBOSE && url != null) {
            val file = File(context.getExternalFilesDir("websource/${url.host}:${url.port}"),
                if (url.encodedPath == "/") "index.html" else url.encodedPath)
            file.parentFile?.mkdirs()
            file.writeBytes(srcBytes)
        }

        // 猜测字符集
        val cs = charset?.let {
            // A declared charset wins; an unknown name is logged and replaced by UTF-8 rather than
            // failing the response.
            kotlin.runCatching { Charset.forName(it) }
                .onFailure { th -> th.logError("HtmlInjector") { "Charset.forName($it) failed" } }
                .getOrElse { Charset.forName("utf-8") }
        } ?: kotlin.runCatching {
            // With no declared charset, the whole body is fed to UniversalDetector; a null result
            // or any exception falls through to UTF-8.
            val detector = UniversalDetector()
            detector.handleData(srcBytes)
            detector.dataEnd()
            var coding = detector.detectedCharset
            detector.reset()
            LogUtils.logger.println(LogLevel.INFO, "TestDetector", "CharsetDetector.encoding = $coding", null)
            // Pure ASCII bytes decode the same under UTF-8, so treating them as UTF-8 keeps any
            // injected non-ASCII text encodable.
            if ("US-ASCII".equals(coding, true)) coding = "UTF-8"
            return@runCatching coding?.let { Charset.forName(it) }
        }.onFailure {
            LogUtils.logger.println(LogLevel.DEBUG, "TestDetector", "detect failed. ${it.message}", null)
        }.getOrNull() ?: Charset.forName("utf-8")

        // 检查是否是 HTML 文件
        val html = srcBytes.toString(cs)
        // Both conditions must hold. The text must start with "<!DOCTYPE " (case-insensitive) and
        // must contain <html, <head, <script and </html in that order, with text before and after.
        // A page with no script element at all is therefore returned untouched.
        val isHtml = html.startsWith("<!DOCTYPE ", true) &&
                Regex("[\\s\\S]+<html[\\s\\S]+<head[\\s\\S]+<script[\\s\\S]+</html[\\s\\S]+",
                    RegexOption.IGNORE_CASE).matches(html)

        if (!isHtml) {
            LogUtils.logger.println(LogLevel.ERROR, "HtmlInjector", "$url is not html file", null)
            return SizedInputStream(ByteArrayInputStream(srcBytes), srcBytes.size).also {
                LogUtils.logger.println(LogLevel.INFO, "HtmlInjector",
                    "time javascript 解析耗时: ${System.currentTimeMillis() - t1}", null)
            }
        }

        LogUtils.logger.d { "$url is html file" }

        val html2: String
        if (domParser) {
            val t2 = System.currentTimeMillis()
            // Jsoup re-serialises the whole document, so the output markup may differ from the
            // source beyond the injected parts.
            val doc = Jsoup.parse(html)
            doc.head().run {
                // Prepends run in reverse, so the meta tag ends up first in head and the script
                // tag second; the meta declares the same charset used to encode the output at the
                // end.
                prepend(scriptTag)
                prepend("""  <meta http-equiv="Content-Type" content="text/html;charset=$cs"> """)
            }
            // 给 iframe 添加标志
            doc.getElementsByTag("iframe").map { it.attr("src") to it }.filter {
                LogUtils.logger.println(LogLevel.INFO, "HtmlInjector", "iframe src = ${it.first}", null)
                return@filter it.first.isNotEmpty()
            }.forEach { (src, tag) ->
                val v = "iframe-${Random.nextUInt()}"
                val newSrc = src.appendQueryParam("koal-iframe", v)
                tag.attr("src", newSrc)
            }
            html2 = doc.toString()
            LogUtils.logger.println(LogLevel.INFO, "HtmlInjector",
                "time javascript 注入耗时: ${System.currentTimeMillis() - t2}", null)
        } else {
            // 不采用 dom 解析器，简单搜索 <head> 标签串
            val ix = html.indexOf("<head>", ignoreCase = true)
            // Only exact "<head>" with no attributes is matched; a tag such as "<head lang=x>"
            // misses, and the search then falls back to "<html>".
            val index = if (ix == -1) {
                html.indexOf("<html>", ignoreCase = true)
            } else {
                ix
            }
            if (index == -1) {
                LogUtils.logger.println(LogLevel.WARN, "HtmlInjector",
                    "找不到 <head> 和 <html> 标签，可能不是 html 页面, 不处理 $url", null)
                html2 = html
            } else {
                html2 = with(StringBuilder(html)) {
                    // "<head>" and "<html>" are both 6 characters long, so index + 6 places the
                    // script right after whichever tag was found.
                    insert(index + "<head>".length, scriptTag)
                }.toString()
            }
        }

        // Re-encoding with the detected charset keeps the bytes consistent with the meta tag added
        // in the DOM branch.
        val result = html2.toByteArray(cs)
        return SizedInputStream(ByteArrayInputStream(result), result.size).also {
            LogUtils.logger.println(LogLevel.INFO, "HtmlInjector",
                "time javascript 注入耗时: ${System.currentTimeMillis() - t1}", null)
        }
    }
}
