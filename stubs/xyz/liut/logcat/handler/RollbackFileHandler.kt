// Stand-in for RollbackFileHandler of xyz.liut.logcat (outside logging library, not served): appends
// lines to a file in dir named by the date pattern fileNameFormat; a new file starts when the
// current one passes MAX_FILE_BYTES, and only the newest maxFiles such files are kept.
package xyz.liut.logcat.handler

import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import xyz.liut.logcat.LogHandler
import xyz.liut.logcat.LogLevel

class RollbackFileHandler(dir: String, private val maxFiles: Int, fileNameFormat: String) : LogHandler {
    private val dir = File(dir)
    private val nameFormat = SimpleDateFormat(fileNameFormat, Locale.US)
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var file: File? = null

    @Synchronized
    override fun log(level: LogLevel, tag: String, msg: String) {
        val current = file?.takeIf { it.length() < MAX_FILE_BYTES } ?: roll()
        current.appendText("${timeFormat.format(Date())} ${level.name.first()}/$tag: $msg\n")
    }

    private fun roll(): File {
        dir.mkdirs()
        val next = File(dir, nameFormat.format(Date()))
        file = next
        // Files whose whole name fits the pattern are this handler's; the oldest go first.
        val own = dir.listFiles().orEmpty().filter { it != next }.mapNotNull { f ->
            val pos = ParsePosition(0)
            nameFormat.parse(f.name, pos)?.takeIf { pos.index == f.name.length }?.let { f to it }
        }.sortedBy { it.second }
        own.dropLast(maxOf(maxFiles - 1, 0)).forEach { it.first.delete() }
        return next
    }

    companion object {
        const val MAX_FILE_BYTES = 5L * 1024 * 1024
    }
}
