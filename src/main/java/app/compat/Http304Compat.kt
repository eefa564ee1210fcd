/*
 * Turns a 304 Not Modified into a full response by sending the request again without its
 * conditional headers. matches stores the executor and response that follow then uses, so it must
 * be called first.
 */
package app.compat

import com.zentafen.gmwebview.internal.HttpExecutor
import com.zentafen.gmwebview.internal.LogUtils
import okhttp3.OkHttpClient
import okhttp3.Response
import xyz.liut.logcat.LogLevel

class Http304Compat: RedirectCompat {
    override val name: String
        get() = "Http304Compat"
    lateinit var resp: Response
    lateinit var httpRequester: HttpExecutor
    override fun follow(client: OkHttpClient): Response {
        val httpRequester = httpRequester
        // Repeat the request without the conditional headers to get a full response
        val okRequest = resp.request.newBuilder()
            .removeHeader("If-Modified-Since")
            .removeHeader("If-None-Match")
            .build()
        // The executor keeps the stripped request, so later use of its okRequest sees it too.
        httpRequester.okRequest = okRequest
        // The 304 response itself is discarded, so its body is closed first.
        resp.body?.close()
        LogUtils.logger.println(LogLevel.DEBUG, "Http304Compat", "compat", null)
        return httpRequester.realHttpExec(null)
    }

    override fun matches(httpRequester: HttpExecutor, resp: Response): Boolean {
        this.httpRequester = httpRequester
        this.resp = resp
        return resp.code == 304
    }
}
