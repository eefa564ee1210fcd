// Stand-in for net.gotev:cookie-store's okhttp jar: okhttp's own JavaNetCookieJar over a
// java.net.CookieHandler.
package net.gotev.cookiestore.okhttp

import java.net.CookieHandler
import okhttp3.CookieJar

class JavaNetCookieJar(cookieHandler: CookieHandler) : CookieJar by okhttp3.JavaNetCookieJar(cookieHandler)
