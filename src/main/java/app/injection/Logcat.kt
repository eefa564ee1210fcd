/*
 * Top-level logging helpers pass a level, tag, message and optional throwable to a given Logcat,
 * falling back to the shared defaultLogcat. The inline helpers run their message block on every
 * call, before println is reached.
 */
package app.injection

import xyz.liut.logcat.LogLevel
import xyz.liut.logcat.Logcat

val defaultLogcat = Logcat()

fun printLog(logcat: Logcat?, level: LogLevel, tag: String?, msg: Any?, throwable: Throwable?) {
    (logcat ?: defaultLogcat).println(level, tag, msg, throwable)
}

inline fun error(
    tag: String? = null, throwable: Throwable? = null, logcat: Logcat? = null,
    msgBlock: () -> Any?
) {
    (logcat
        ?: defaultLogcat).println(LogLevel.ERROR, tag, msgBlock(), throwable)
}

/**
 * Unlike error, logcat comes before throwable here, so positional arguments do not line up between
 * the two helpers.
 */
inline fun warn(
    tag: String? = null, logcat: Logcat? = null,
    throwable: Throwable? = null, msgBlock: () -> Any?
) {
    (logcat
        ?: defaultLogcat).println(LogLevel.WARN, tag, msgBlock(), throwable)
}

inline fun debug(
    tag: String? = null, logcat: Logcat? = null,
    msgBlock: () -> Any?
) {
    (logcat
        ?: defaultLogcat).println(LogLevel.DEBUG, tag, msgBlock(), null)
}

/**
 * A missing block or a null result becomes an empty message, and the receiver is always logged as
 * the throwable.
 */
fun Throwable.logThrowable(
    tag: String? = null, logcat: Logcat? = null,
    level: LogLevel = LogLevel.WARN,
    msgBlock: (() -> Any?)? = null
) {
    (logcat
        ?: defaultLogcat).println(level, tag, msgBlock?.invoke()?.toString() ?: "", this)
}

/**
 * Without a throwable, a new Throwable carrying the message is created so the ASSERT entry still
 * has a stack trace.
 */
inline fun wtf(
    tag: String? = null, throwable: Throwable? = null,
    logcat: Logcat? = null, msgBlock: () -> Any?
) {
    val msg = msgBlock()?.toString()
    (logcat
        ?: defaultLogcat).println(LogLevel.ASSERT, tag, msg,
            throwable ?: Throwable(msg))
}

inline fun info(
    tag: String? = null, logcat: Logcat? = null,
    msgBlock: () -> Any?
) {
    (logcat
        ?: defaultLogcat).println(LogLevel.INFO, tag, msgBlock(), null)
}

inline fun verbose(
    tag: String? = null, logcat: Logcat? = null,
    msgBlock: () -> Any?
) {
    (logcat
        ?: defaultLogcat).println(LogLevel.VERBOSE, tag, msgBlock(), null)
}
