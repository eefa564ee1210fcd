/*
 * Forwards OkHttp log lines to defaultLogcat under the tag HTTP: request and response marker lines
 * (--> or <--) go at INFO, and everything else at DEBUG.
 */
package app.net

import app.injection.defaultLogcat
import okhttp3.logging.HttpLoggingInterceptor
import xyz.liut.logcat.LogLevel

class HttpLogger: HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        val level = when {
            message.startsWith("-->") || message.startsWith("<--") -> LogLevel.INFO
            else -> LogLevel.DEBUG
        }
        defaultLogcat.println(level, "HTTP", message, null)
    }
}
