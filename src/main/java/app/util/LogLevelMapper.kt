/*
 * Extension functions that map one-to-one between the logcat LogLevel and the other LogLevel enum.
 * Each when is exhaustive, so adding a constant to either enum stops compilation until a branch is
 * added.
 */
package app.util

import com.zentafen.nsagvpn.pasovat.LogLevel

/**
 * LogLevel 双向转换
 *
 * 两套 LogLevel 语义等价，转换无损。
 */

fun xyz.liut.logcat.LogLevel.toPasovatLevel(): LogLevel = when (this) {
    xyz.liut.logcat.LogLevel.VERBOSE -> LogLevel.VERBOSE
    xyz.liut.logcat.LogLevel.DEBUG -> LogLevel.DEBUG
    xyz.liut.logcat.LogLevel.INFO -> LogLevel.INFO
    xyz.liut.logcat.LogLevel.WARN -> LogLevel.WARN
    xyz.liut.logcat.LogLevel.ERROR -> LogLevel.ERROR
    xyz.liut.logcat.LogLevel.ASSERT -> LogLevel.ASSERT
    // This is the only name difference: NO on the logcat side pairs with NONE in both directions,
    // so a round trip returns the starting value.
    xyz.liut.logcat.LogLevel.NO -> LogLevel.NONE
}

fun LogLevel.toLogcatLevel(): xyz.liut.logcat.LogLevel = when (this) {
    LogLevel.ASSERT -> xyz.liut.logcat.LogLevel.ASSERT
    LogLevel.ERROR -> xyz.liut.logcat.LogLevel.ERROR
    LogLevel.WARN -> xyz.liut.logcat.LogLevel.WARN
    LogLevel.INFO -> xyz.liut.logcat.LogLevel.INFO
    LogLevel.DEBUG -> xyz.liut.logcat.LogLevel.DEBUG
    LogLevel.VERBOSE -> xyz.liut.logcat.LogLevel.VERBOSE
    LogLevel.NONE -> xyz.liut.logcat.LogLevel.NO
}
