/*
 * Turns cumulative tunnel byte counters into per-interval rates and readable speed strings, using
 * BigDecimal arithmetic on numeric strings. toRate stores the last counters in the file-level
 * lastTunIn and lastTunOut, so each call measures against the previous call, whichever
 * ActivitiesBean it came from. The other helpers parse their string inputs with BigDecimal, which
 * throws on null or non-numeric text. Most of them round results to one decimal, with ties rounded
 * toward zero.
 */
package app.http

import android.text.TextUtils
import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean
import java.math.BigDecimal

/**
 * These start at 0, so the first toRate call reports the whole counter as its increment.
 */
var lastTunIn = 0L
var lastTunOut = 0L
// 比较两个 BigDecimal 对象
fun compareSafe(b1: BigDecimal?, b2: BigDecimal?): Int = if (b1 != null && b2 != null) b1.compareTo(b2) else -2
fun ActivitiesBean.toRate(): ActivitiesBean.Rate {
    // A missing or non-numeric counter reads as 0.
    val curIn = tun_in_bytes?.toLongOrNull() ?: 0L
    val curOut = tun_out_bytes?.toLongOrNull() ?: 0L
    // Example: last value 1000 and current value 3048 give "2048.0". That formats as "2.0-KB/s",
    // and the float rate is 2048.0.
    val incrementIn = subtractDecimals(curIn.toString(), lastTunIn.toString())
    val incrementOut = subtractDecimals(curOut.toString(), lastTunOut.toString())
    val trafficIn: String = formatSpeed(incrementIn)
    val trafficOut: String =formatSpeed(incrementOut)
    lastTunIn = curIn
    lastTunOut = curOut
    return ActivitiesBean.Rate(incrementIn.toFloatOrNull() ?: 0f, incrementOut.toFloatOrNull() ?: 0f, trafficIn, trafficOut)
}

// 格式化速率
fun formatSpeed(str: String?): String {
    val kb = BigDecimal(1024)
    val bigDecimal = BigDecimal(str)
    // Each step divides by 1024 and keeps one decimal. For example, 1500 gives 1.46, which rounds
    // to "1.5-KB/s".
    return if (compareSafe(bigDecimal, kb) < 0) {
        "${bigDecimal.setScale(1, BigDecimal.ROUND_HALF_DOWN)}" + "-B/s"
    } else {
        val bigDecimal2 = bigDecimal.divide(kb, 1, BigDecimal.ROUND_HALF_DOWN)
        if (compareSafe(bigDecimal2, kb) < 0) {
            "${bigDecimal2.toDouble()}" + "-KB/s"
        } else {
            val bigDecimal3 = bigDecimal2.divide(kb, 1, BigDecimal.ROUND_HALF_DOWN)
            if (compareSafe(bigDecimal3, kb) < 0) {
                "${bigDecimal3.toDouble()}" + "-MB/s"
            } else {
                val result = bigDecimal3.divide(kb, 1, BigDecimal.ROUND_HALF_DOWN)
                "${result.toDouble()}" + "-GB/s"
            }
        }
    }
}
fun addDecimals(value1: String?, value2: String?): String {
    val currentSent1 = BigDecimal(value1)
    val currentSent2 = BigDecimal(value2)
    val sum = currentSent1.add(currentSent2)
    return sum.setScale(1, BigDecimal.ROUND_HALF_DOWN).toString()
}
/**
 * Rounds after each division. For example, 3145728 becomes 3072.0, then 3.0.
 */
fun toMegabyteFloat(str: String?): Float {
    val b = BigDecimal(1024)
    return BigDecimal(str).divide(b, 1, BigDecimal.ROUND_HALF_DOWN)
        .divide(b, 1, BigDecimal.ROUND_HALF_DOWN).toFloat()
}
fun divideDecimals(value1: String?, value2: String?): String {
    val currentSent1 = BigDecimal(value1)
    val currentSent2 = BigDecimal(value2)
    // A zero divisor makes BigDecimal throw ArithmeticException.
    val quotient = currentSent1.divide(currentSent2, 1, BigDecimal.ROUND_HALF_DOWN)
    return quotient.toString()
}
fun compareStrings(value1: String?, value2: String?): Int {
    // Null or empty input returns -2 without parsing.
    return if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
        val currentSent1 = BigDecimal(value1)
        val currentSent2 = BigDecimal(value2)
        currentSent1.compareTo(currentSent2)
    } else {
        return -2
    }
}

fun multiplyDecimals(value1: String?, value2: String?): String {
    val currentSent1 = BigDecimal(value1)
    val currentSent2 = BigDecimal(value2)
    val product = currentSent1.multiply(currentSent2)
    return product.setScale(1, BigDecimal.ROUND_HALF_DOWN).toString()
}
fun subtractDecimals(value1: String?, value2: String?): String {
    val currentSent1 = BigDecimal(value1)
    val currentSent2 = BigDecimal(value2)
    val difference = currentSent1.subtract(currentSent2)
    return difference.setScale(1, BigDecimal.ROUND_HALF_DOWN).toString()
}
