/*
 * Maps log severities to the lowercase level names passed to the native engine, and parses such
 * names back into constants.
 */
package com.zentafen.nsagvpn.pasovat

enum class LogLevel {
    ASSERT, ERROR, WARN, INFO, DEBUG, VERBOSE, NONE;

    // 转字符串
    fun level(): String {
       return when (this) {
            ASSERT -> "fatal"
            ERROR -> "error"
            WARN -> "warning"
            INFO -> "info"
            DEBUG -> "debug"
            // Each name here is matched by from(), so converting a constant to text and back
            // returns the same constant, e.g. VERBOSE → "trace" → VERBOSE.
            VERBOSE -> "trace"
            NONE -> "none"
        }
    }

    companion object {
        // 转枚举 字符串匹配不到 返回NONE
        fun from(level: String): LogLevel =  when (level) {
                "fatal" -> ASSERT
                "error" -> ERROR
                "warning" -> WARN
                "info" -> INFO
                "debug" -> DEBUG
                "trace" -> VERBOSE
                "none" -> NONE
                else -> NONE
            }
    }
}
