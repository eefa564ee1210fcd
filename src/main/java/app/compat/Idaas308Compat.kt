/*
 * Handles a 308 from a ticket endpoint by reading a CAS service address from the JSON body and
 * sending the WebView there, with the current page as the service parameter. matches saves the
 * executor and response for follow, so it must run first. Whatever the body holds, follow returns
 * the same response relabelled as 200.
 */
package app.compat

import com.zentafen.gmwebview.internal.HttpExecutor
import com.zentafen.gmwebview.internal.LogUtils
import com.zentafen.gmwebview.internal.safeGetUrl
import com.zentafen.gmwebview.internal.setLocation
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import xyz.liut.logcat.LogLevel

class Idaas308Compat: RedirectCompat {
    lateinit var httpRequester: HttpExecutor
    lateinit var resp: Response
    override val name: String
        get() = "Idaas308Compat"

    override fun follow(client: OkHttpClient): Response {
        LogUtils.logger.println(LogLevel.DEBUG, "Idaas308Compat", "compat", null)
        val body = resp.body?.string()
        if (body != null) {
            // A body that is not a JSON object makes the JSONObject constructor throw, and the
            // exception leaves follow.
            val result = JSONObject(body).optJSONObject("result")
            val casServiceUrl = result?.optString("casServiceUrl")?.takeIf { it.isNotEmpty() }

            val webView = httpRequester.webView
            var service = webView.safeGetUrl()
            if (service != null && casServiceUrl != null) {
                // The current page without its query becomes the CAS service parameter
                val index = service.indexOf("?")
                if (index > 0)
                    service = service.substring(0, index)
                // toHttpUrl throws IllegalArgumentException if casServiceUrl is not a valid http
                // or https URL.
                val httpUrl = casServiceUrl.toHttpUrl()
                val newBuilder = httpUrl.newBuilder()
                val newHttpUrl =
                    newBuilder.setEncodedQueryParameter("service", service).build()
                LogUtils.logger.println(
                    LogLevel.ERROR,
                    "Idaas308Compat",
                    "Idaas308Compat \ncasServiceUrl=$casServiceUrl, \nlocation=$newHttpUrl",
                    null
                )
                webView.setLocation(newHttpUrl.toString(), null)
            }
        }
        return resp.newBuilder().code(200).build()
    }

    override fun matches(httpRequester: HttpExecutor, resp: Response): Boolean {
        this.httpRequester = httpRequester
        this.resp = resp
        val httUrl = resp.request.url
        return resp.code == 308 &&
                httUrl.pathSegments.firstOrNull { it == "ticket" } != null &&
                httUrl.queryParameter("serviceUrl") != null
    }

}
