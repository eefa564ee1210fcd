package app.compat

import com.zentafen.gmwebview.internal.HttpExecutor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * A handler for one kind of redirect answer: matches keeps the executor and response it is asked
 * about, and follow then produces the response the WebView gets (null: none).
 */
interface RedirectCompat {
    val name: String

    fun matches(httpRequester: HttpExecutor, resp: Response): Boolean

    fun follow(client: OkHttpClient): Response?
}
