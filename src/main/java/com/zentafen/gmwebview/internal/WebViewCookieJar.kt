/*
 * Connects OkHttp's CookieJar to the shared WebView CookieManager: cookies for each request are
 * read from it, and every response cookie is written back to it.
 */
package com.zentafen.gmwebview.internal

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import xyz.liut.logcat.LogLevel

/**
 * Shares cookies between OkHttp and the WebView's CookieManager.
 */
internal class WebViewCookieJar : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // When no cookies are stored, the result is an empty list.
        val cookies = CookieManager.getInstance().getCookie(url.toString()) ?: return mutableListOf()
        // The manager returns name=value pairs joined by "; "; each one is parsed against the
        // request url, and any that fail to parse are logged and dropped.
        val cookieList = cookies.split("; ").mapNotNullTo(mutableListOf()) { cookie ->
            Cookie.parse(url, cookie).also {
                if (it == null) {
                    LogUtils.logger.println(
                        LogLevel.ERROR,
                        "WebViewCookieJar",
                        "cookie parse failed -> url: $url, cookie: $cookie",
                        null
                    )
                }
            }
        }
        LogUtils.logger.println(LogLevel.DEBUG, "WebViewCookieJar", "loadForRequest cookie = $cookieList", null)
        return cookieList
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookieManager = CookieManager.getInstance()
        LogUtils.logger.println(LogLevel.DEBUG, "WebViewCookieJar", "saveFromResponse cookie = $cookies", null)
        cookies.forEach {
            // Each cookie's toString gives a Set-Cookie style string with its attributes, which is
            // stored under the response url.
            cookieManager.setCookie(url.toString(), it.toString())
        }
    }
}
