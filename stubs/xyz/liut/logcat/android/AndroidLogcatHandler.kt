// Stand-in for AndroidLogcatHandler of xyz.liut.logcat (outside logging library, not served):
// writes each line to android.util.Log under prefix + tag.
package xyz.liut.logcat.android

import android.util.Log
import xyz.liut.logcat.LogHandler
import xyz.liut.logcat.LogLevel

class AndroidLogcatHandler(private val prefix: String = "") : LogHandler {
    override fun log(level: LogLevel, tag: String, msg: String) {
        Log.println(level.priority, prefix + tag, msg)
    }
}
