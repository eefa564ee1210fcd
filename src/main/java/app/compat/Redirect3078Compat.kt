/*
 * Handles 307 and 308 responses for a WebView: matches records the executor and response and
 * reports whether the status is 307 or 308, then follow acts on the Location header. A main-frame
 * request is loaded again in the WebView on its UI thread, with the request id added as a query
 * parameter. A resource request outside an iframe is executed again against the new URL, and that
 * response is returned. An iframe resource gets an empty response after the redirect's body is
 * closed, and a missing Location turns the redirect into a 200 response.
 */
package app.compat

import android.text.TextUtils
import com.zentafen.gmwebview.internal.HttpExecutor
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.generateEmptyResponse
import kotlin.random.Random
import kotlin.random.nextUInt
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import xyz.liut.logcat.LogLevel

/**
 * 处理 307/308 重定向：主框架请求在 WebView 中跳转到新的地址，其他资源请求直接请求新的地址
 */
class Redirect3078Compat : RedirectCompat {
    /**
     * Set only by matches; reading this or resp before matches has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var httpRequester: HttpExecutor
    lateinit var resp: Response
    override val name: String
        get() = TAG

    /**
     * Stores the executor and response for the later follow call, which reads both, so this
     * must run first on the same instance.
     */
    override fun matches(httpRequester: HttpExecutor, resp: Response): Boolean {
        this.httpRequester = httpRequester
        this.resp = resp
        return resp.code == 307 || resp.code == 308
    }

    override fun follow(client: OkHttpClient): Response? {
        val requester = httpRequester
        LogUtils.logger.println(LogLevel.DEBUG, TAG, "compat", null)
        val location = resp.header("location")
        if (TextUtils.isEmpty(location)) {
            LogUtils.logger.println(
                LogLevel.ERROR,
                TAG,
                "空的重定向\n" +
                    "requestId = ${requester.requestId}\n" +
                    "url = ${requester.okRequest.url}\n" +
                    "code = ${resp.code}\n" +
                    "location = $location",
                null
            )
            // Keeps the redirect's headers and body but sets the status to 200, so the caller sees
            // a success status instead of the 3xx.
            return resp.newBuilder()
                .code(200)
                .build()
        }
        // A relative Location is resolved against the request's URL, as GeneralRedirectCompat does.
        val newLocation = requester.okRequest.url.resolve(location!!)?.toString() ?: location
        // 对于 doc，直接跳转到新的地址
        if (requester.webRequest.isForMainFrame) {
            // WebView calls are expected on its UI thread, so the load is queued there rather than
            // run here.
            requester.webView.post {
                loadRedirectUrl(newLocation, requester)
            }
            LogUtils.logger.println(LogLevel.DEBUG, TAG, "网页重定向 $location", null)
        } else {
            if (requester.iframeId != null) {
                LogUtils.logger.println(LogLevel.ERROR, TAG, "iframe 不支持 post，无需关注 $location", null)
            } else {
                // Replacing the executor's request means httpExec uses the new URL, while
                // newBuilder keeps the old method, headers and body.
                requester.okRequest = httpRequester.okRequest
                    .newBuilder().url(newLocation).build()
                LogUtils.logger.println(LogLevel.DEBUG, TAG, "资源重定向 $location", null)
                return requester.httpExec()
            }
        }

        // The redirect's body is closed because its response is dropped and replaced by the empty
        // one.
        resp.body?.close()
        return generateEmptyResponse(requester.okRequest, resp.protocol)
    }

    companion object {
        private const val TAG = "Redirect3078Compat"

        fun loadRedirectUrl(url: String?, requester: HttpExecutor) {
            val httpUrl = url?.toHttpUrlOrNull()
            // A location that is not an absolute http or https URL parses to null, and the method
            // throws.
            if (httpUrl == null) {
                throw RuntimeException("location 不合法，$url")
            }

            val newUrl = httpUrl.newBuilder()
                .addEncodedQueryParameter("koal-request", requester.requestId)
                .build()
                .toString()

            val reqId = "postUrl-" + Random.nextUInt().toString()
            val prevBody = requester.ajaxBridge.bodies[reqId]
            if (prevBody != null) {
                requester.ajaxBridge.bodies[reqId] = prevBody
            }
            val postData = "".toByteArray()
            // A GET is loaded again as a GET; a POST is posted, and the page's body is found again
            // under its koal-request id.
            if (requester.okRequest.method == "GET") requester.webView.loadUrl(newUrl) else requester.webView.postUrl(newUrl, postData)
        }
    }
}
