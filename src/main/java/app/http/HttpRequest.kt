/*
 * Local networking helpers: findFreePort probes random localhost ports by trying to connect, and
 * fetch runs a blocking HTTP request on the IO dispatcher, logging the outcome before returning
 * the body or rethrowing the error.
 */
package app.http

import app.injection.defaultLogcat
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.liut.logcat.LogLevel

fun findFreePort(): Int {
    while (true) {
        // Candidates lie in 1000..9999; the loop ends only when a connect attempt fails.
        val port = Random.nextInt(1000, 10000)
        runCatching {
            Socket("127.0.0.1", port).close()
        }.onFailure { e ->
            // 连接被拒绝说明端口未被占用；能连上则换一个端口重试
            return if (e !is ConnectException) -1 else port
        }
    }
}

suspend fun fetch(url: String, method: String = "GET"): String {
    return withContext(Dispatchers.IO) {
        runCatching {
            (URL(url).openConnection() as HttpURLConnection).run {
                requestMethod = method
                doInput = true
                inputStream.use {
                    // The whole body is read into memory and decoded as UTF-8.
                    it.readBytes().toString(Charsets.UTF_8)
                }
            }
        }.onFailure {
            // Failures are logged without the exception, then getOrThrow below rethrows it to the
            // caller.
            defaultLogcat.println(LogLevel.DEBUG, "VPN request", buildString {
                append("req url = ")
                append(url)
            }, null)
        }.onSuccess { resp ->
            defaultLogcat.println(
                LogLevel.VERBOSE, "VPN request", buildString {
                    append("req.url = ")
                    append(url)
                    append(", resp.length = ")
                    append(resp.length)
                }, null
            )
        }.getOrThrow()
    }
}
