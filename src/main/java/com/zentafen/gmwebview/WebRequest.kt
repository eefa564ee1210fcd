/*
 * Pairs an Android WebResourceRequest with an OkHttp Request, and either may be null.
 */
package com.zentafen.gmwebview

import android.webkit.WebResourceRequest
import okhttp3.Request

data class WebRequest(val webRequest: WebResourceRequest?, val okRequest: Request?)
