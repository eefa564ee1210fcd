// Stand-in for net.gotev:cookie-store (not served): an in-memory java.net.CookieStore, handing on to
// the platform's own store.
package net.gotev.cookiestore

import java.net.CookieManager
import java.net.CookieStore

@Suppress("UNUSED_PARAMETER")
class InMemoryCookieStore(name: String) : CookieStore by CookieManager().cookieStore
