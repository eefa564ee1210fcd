package com.zentafen.gmwebview

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (10 s at most). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** A WebView on a shown activity that plays the page: it keeps every script the app evaluates. */
class WebPage(context: Context) : WebView(context) {
    val scripts = CopyOnWriteArrayList<String>()

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        scripts.add(script)
        resultCallback?.onReceiveValue("true")
    }

    /** The request the WebView engine hands to shouldInterceptRequest. */
    fun request(url: String, method: String = "GET", mainFrame: Boolean = false, headers: Map<String, String> = emptyMap()) =
        object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = method
            override fun getRequestHeaders() = headers
        }

    companion object {
        fun show(): WebPage {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            return WebPage(activity).also { activity.setContentView(it) }
        }
    }
}
