/*
 * Formats dates with one shared SimpleDateFormat, by default as "yyyy-MM-dd HH:mm:ss" in the
 * formatter's starting time zone. formatDate and formatDatePattern both forward to formatDateFull.
 */
package app.http

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object DateFormatUtils {
    const val ONE_MINUTE_MILLIS: Long = 60000
    const val ONE_HOUR_MILLIS: Long = 3600000
    const val ONE_DAY_MILLIS: Long = 86400000
    const val ONE_WEEK_MILLIS: Long = 604800000

    const val TIME_PATTERN = "HH:mm:ss"
    const val DATE_PATTERN = "yyyy-MM-dd"
    const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * One shared formatter. Each call changes its pattern and, for GMT, its time zone, so
     * calls hold its lock while they use it.
     */
    private val dateFormat = SimpleDateFormat()
    /**
     * Captured once when the object is initialised, so a GMT call can restore the starting zone
     * afterwards.
     */
    private val defaultTimeZone: TimeZone = dateFormat.timeZone
    @JvmStatic
    fun Date.formatDate(): String = formatDateFull()

    @JvmStatic
    fun Date.formatDatePattern(pattern: String) = formatDateFull(pattern)

    /**
     * 完整格式化，
     */
    @JvmStatic
    fun Date.formatDateFull(pattern: String = DATE_TIME_PATTERN, isGMT: Boolean = false): String {
        // With isGMT true, the zone is switched to GMT for this call only and reset to
        // defaultTimeZone before the lock is released, so other callers still see the default
        // zone.
        synchronized(dateFormat) {
        System.currentTimeMillis()
        // 格式化设置
        if (isGMT) TimeZone.getTimeZone("GMT").let {
            dateFormat.timeZone = it
        }
        with(dateFormat) {
            applyPattern(pattern)
            val f: String = format(this@formatDateFull)

            if (isGMT) timeZone = defaultTimeZone
            return f
        }
        }
    }
}
