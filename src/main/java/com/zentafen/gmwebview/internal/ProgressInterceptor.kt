/*
 * As an OkHttp interceptor, swaps each response body for a ProgressResponseBody whose reads report
 * progress through a DownloadProgressListener posting to the given Handler.
 */
package com.zentafen.gmwebview.internal

import android.os.Handler
import com.zentafen.gmwebview.FileDownloadListener
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(
    private val handler: Handler,
    private val listener: FileDownloadListener?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // A response without a body is returned unchanged.
        val originalResponseBody = originalResponse.body ?: return originalResponse
        return originalResponse.newBuilder()
            .body(
                ProgressResponseBody(
                    originalResponseBody,
                    DownloadProgressListener(handler, listener)
                )
            )
            .build()
    }
}
