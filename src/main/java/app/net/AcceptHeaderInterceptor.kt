/*
 * OkHttp interceptor that copies the outgoing request, adds an Accept header only when the request
 * has none, and passes the copy down the chain.
 */
package app.net

import javax.inject.Inject
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求未设置 Accept 时，补充 Accept 头。
 */
class AcceptHeaderInterceptor @Inject constructor() : Interceptor {
    private val acceptHeader = "Accept" to "application/json;text/plain"

    private fun Headers.Builder.addHeaderIfAbsent(head: Pair<String, String>) {
        if (get(head.first) == null) {
            add(head.first, head.second)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newHeader = chain.request().headers.newBuilder()
        newHeader.addHeaderIfAbsent(acceptHeader)
        val newRequest = chain.request().newBuilder()
        // Replaces the whole header set with the rebuilt one, so every existing header, including
        // a caller-set Accept, is kept unchanged.
        newRequest.headers(newHeader.build())
        return chain.proceed(newRequest.build())
    }
}
