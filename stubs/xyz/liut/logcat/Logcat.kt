// Stand-in for the Logcat of xyz.liut.logcat (outside logging library, not served): a logger with a
// level and a list of handlers. Only the members this project calls.
package xyz.liut.logcat

import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CopyOnWriteArrayList
import xyz.liut.logcat.android.AndroidLogcatHandler

class Logcat {
    private var currentLevel = LogLevel.DEBUG

    /** A new Logcat writes to Android logcat until clearHandler. */
    private val handlers = CopyOnWriteArrayList<LogHandler>(listOf(AndroidLogcatHandler()))

    /** Lines below this level are dropped; NO drops all. */
    val level: LogLevel get() = currentLevel

    fun setLevel(level: LogLevel) {
        currentLevel = level
    }

    fun addHandler(handler: LogHandler) {
        handlers.add(handler)
    }

    fun clearHandler() {
        handlers.clear()
    }

    /** The throwable's stack trace, when given, follows the message on new lines. */
    fun println(level: LogLevel, tag: String?, msg: Any?, throwable: Throwable?) {
        if (level == LogLevel.NO || level.priority < currentLevel.priority) return
        var text = msg?.toString() ?: "null"
        if (throwable != null) {
            val sw = StringWriter()
            throwable.printStackTrace(PrintWriter(sw))
            text += "\n" + sw
        }
        handlers.forEach { it.log(level, tag ?: "", text) }
    }

    fun d(tag: String? = null, throwable: Throwable? = null, msg: () -> Any?) = log(LogLevel.DEBUG, tag, throwable, msg)

    fun i(tag: String? = null, throwable: Throwable? = null, msg: () -> Any?) = log(LogLevel.INFO, tag, throwable, msg)

    fun e(tag: String? = null, throwable: Throwable? = null, msg: () -> Any?) = log(LogLevel.ERROR, tag, throwable, msg)

    /** The message block runs only when the level passes. */
    private fun log(level: LogLevel, tag: String?, throwable: Throwable?, msg: () -> Any?) {
        if (level.priority >= currentLevel.priority) println(level, tag, msg(), throwable)
    }
}
