/*
 * Continues a 3xx response that OkHttp did not follow itself, choosing the route by who made the
 * request. matches stores the executor and response on the instance and follow reads them, so
 * matches must run first on the same instance. A main-frame request navigates the WebView and an
 * iframe request is handed to page script, both returning an empty response. Any other request is
 * fetched again and its final response returned.
 */
package app.compat

import android.text.TextUtils
import com.zentafen.gmwebview.internal.HttpExecutor
import com.zentafen.gmwebview.internal.execJsFunc
import com.zentafen.gmwebview.internal.generateEmptyResponse
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.setLocation
import okhttp3.OkHttpClient
import okhttp3.Response
import xyz.liut.logcat.LogLevel

class GeneralRedirectCompat : RedirectCompat {
    override val name: String
        get() = "GeneralRedirectCompat"
    /**
     * Written only by matches; as they are lateinit, reading either in follow before matches has
     * run throws.
     */
    lateinit var resp: Response
    lateinit var httpRequester: HttpExecutor
    override fun follow(client: OkHttpClient): Response {
        val webView = httpRequester.webView
        LogUtils.logger.println(LogLevel.DEBUG, "GeneralRedirectCompat", "compat", null)
        val resp = resp

        val location = resp.header("location")
        if (TextUtils.isEmpty(location)) {
            LogUtils.logger.println(
                LogLevel.ERROR,
                "GeneralRedirectCompat",
                "空的重定向" + "\nrequestId = " + httpRequester.requestId + "\nurl = " + httpRequester.okRequest.url + "\ncode = " + resp.code + "\nlocation = " + location,
                null
            )
            // With no Location header there is nothing to follow, so the redirect response is
            // passed on relabelled as 200.
            return resp.newBuilder().code(200).build()
        }

        val newLocation: String
        if (location!!.startsWith("http")) {
            newLocation = location
        } else {
            // Relative location: resolve against the original request's URL
            val orUrl = httpRequester.okRequest.url
            newLocation = orUrl.resolve(location)?.toString() ?: location
            LogUtils.logger.println(LogLevel.DEBUG, "GeneralRedirectCompat", "newLocation= " + newLocation, null)
        }
        // No branch uses the redirect body, so it is closed before navigating or issuing the new
        // call.
        resp.body?.close()
        if (httpRequester.webRequest.isForMainFrame()) {
            webView.setLocation(newLocation, null)
            LogUtils.logger.println(LogLevel.DEBUG, "GeneralRedirectCompat", "网页重定向 $newLocation", null)
            return generateEmptyResponse(httpRequester.okRequest, resp.protocol)
        } else {
            val iFrameId = httpRequester.iframeId
            if (iFrameId != null) {
                webView.execJsFunc("iframeRedirect", arrayOf(iFrameId, newLocation), null)
                LogUtils.logger.println(LogLevel.DEBUG, "GeneralRedirectCompat", "iframe 重定向 $newLocation", null)
                return generateEmptyResponse(httpRequester.okRequest, resp.protocol)
            } else {
                // The copy keeps the caller's client settings but follows further redirects
                // itself, so the returned response is the final one.
                val followingClient =
                    client.newBuilder().followRedirects(true).build()
                val newRequest =
                    httpRequester.okRequest.newBuilder().url(newLocation).build()
                val normalResp = followingClient.newCall(newRequest).execute()
                LogUtils.logger.println(LogLevel.DEBUG, "GeneralRedirectCompat", "资源重定向 $newLocation", null)
                return normalResp
            }
        }

    }

    override fun matches(httpRequester: HttpExecutor, resp: Response): Boolean {
        this.httpRequester = httpRequester
        this.resp = resp
        // The range also covers 304 and 308, which Http304Compat and Idaas308Compat match as well.
        return resp.code in 301..399
    }

}
