/*
 * Turns millisecond times into date-time text, either in local time with a default or given
 * pattern or in GMT, and splits a duration into days, hours, minutes and seconds.
 */
package com.zentafen.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * This instance is shared and SimpleDateFormat is not thread-safe, so pass it to
     * millis2String, which locks on it while formatting.
     */
    public static final DateFormat POINT_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millis2String(long millis) {
        // A new format is built on each call, so no other thread ever holds this lock.
        return millis2String(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    /**
     * A duration as days, hours, minutes and seconds, e.g. 90061000 gives "1天1小时1分钟1秒".
     */
    public static String millis2DayTimeSpan(long millis) {
        // Integer division drops the sub-second part, and days have no upper cap. A negative input
        // gives negative parts, e.g. -1500 gives "0天0小时0分钟-1秒".
        long seconds = millis / 1000;
        return seconds / 86400 + "天" + seconds % 86400 / 3600 + "小时" + seconds % 3600 / 60 + "分钟"
                + seconds % 60 + "秒";
    }

    /**
     * Now in GMT, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeByGMT() {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
        // The pattern has no zone marker, so the text does not show that it is GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
