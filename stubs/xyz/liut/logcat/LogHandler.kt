// Stand-in for the LogHandler of xyz.liut.logcat (outside logging library, not served): one output
// of a Logcat, such as Android logcat or a file.
package xyz.liut.logcat

fun interface LogHandler {
    fun log(level: LogLevel, tag: String, msg: String)
}
