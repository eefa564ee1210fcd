/*
 * Adds Client-Id and User-Agent headers to each outgoing OkHttp request unless the request already
 * has them. The values come from TerminalInfoProvider and are read lazily once, then reused.
 * intercept copies the request's headers, fills in the missing ones, rebuilds the request with
 * that set and passes it down the chain.
 */
package app.net

import auth.TerminalInfoProvider
import javax.inject.Inject
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 全局请求头拦截器
 */
class ClientHeaderInterceptor @Inject constructor(
    private val terminalInfo: TerminalInfoProvider
) : Interceptor {

    /**
     * User-Agent
     */
    private val userAgentHeader by lazy {
        "User-Agent" to terminalInfo.getUserAgent()
    }

    /**
     * clientId
     */
    private val clientIdHeader by lazy {
        "Client-Id" to terminalInfo.getDeviceId()
    }

    /**
     * 请求头不存在时添加
     */
    private fun Headers.Builder.addHeaderIfAbsent(head: Pair<String, String>) {
        // OkHttp header lookup ignores case, so a caller's "user-agent" is kept and no second copy
        // is added.
        if (this[head.first] == null) {
            add(head.first, head.second)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().headers.newBuilder().run {
            addHeaderIfAbsent(clientIdHeader)
            addHeaderIfAbsent(userAgentHeader)
            val headers = build()
            chain.request().newBuilder().run {
                headers(headers)
                chain.proceed(build())
            }
        }
    }

}
