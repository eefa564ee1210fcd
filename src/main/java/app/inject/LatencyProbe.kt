/*
 * Wraps the Pinger call so callers always get a Response object instead of an exception.
 */
package app.inject

import app.belvano.log.Pinger
import kotlin.jvm.JvmStatic

object LatencyProbe {
    data class Response(val successFlag: Boolean, val errorMessage: String?, val rtt: Float, val ttl: Int)

    @JvmStatic
    fun ping(host: String, timeout: Long = 1_000): Response {
        val request = Pinger.create()
        request.host = host
        request.timeout = timeout
        runCatching {
            Pinger.ping(request)
        }.onFailure {
            // Any thrown error becomes a failed Response with zero rtt and ttl.
            return Response(false, it.message ?: "出错", 0f, 0)
        }.onSuccess { r ->
            return Response(r.isSuccess, r.errorMessage, r.rtt, r.ttl)
        }
        throw Exception("不会走到这")
    }
}
