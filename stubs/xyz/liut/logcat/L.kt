// Stand-in for L of xyz.liut.logcat (outside logging library, not served): static shortcuts on a
// shared Logcat.
package xyz.liut.logcat

object L {
    val logcat = Logcat()

    @JvmStatic
    fun d(tag: String?, msg: Any?) = logcat.println(LogLevel.DEBUG, tag, msg, null)
}
