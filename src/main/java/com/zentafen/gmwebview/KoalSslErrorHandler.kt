package com.zentafen.gmwebview

import com.zentafen.gmwebview.internal.LogUtils
import xyz.liut.logcat.LogLevel

class KoalSslErrorHandler constructor(
) {


    /**
     * Once set, this stays true; lock reads it after waking.
     */
    private var canceled: Boolean = false

    /**
     * 取消，并唤醒等待中的 lock
     */
    @Synchronized
    fun cancel() {
        canceled = true
        try {
            (this as Object).notify()
        } catch (e: Throwable) {
            LogUtils.logcat.println(LogLevel.ERROR, "errorapi", "已经处理过了 2 ${e.message}", null)
        }
    }

    /**
     * 阻塞等待 cancel 或 proceed，返回是否已取消
     */
    @Synchronized
    @Throws(InterruptedException::class)
    internal fun lock() : Boolean {
        // Only a notify that arrives after wait has begun wakes this thread.
        LogUtils.logcat.println(LogLevel.DEBUG, "errorapi", "锁定", null)
        (this as Object).wait()
        LogUtils.logcat.println(LogLevel.DEBUG, "errorapi", "解锁 canceled = $canceled", null)
        return canceled
    }

    /** 放行
     * */
    @Synchronized
     fun proceed() {
        // Leaves canceled unchanged, so lock returns false unless cancel ran earlier.
        try {
            (this as Object).notify()
        } catch (e: Throwable) {
            LogUtils.logcat.println(LogLevel.ERROR, "errorapi", "lock 已经处理过了 1 ${e.message}", null)
        }
    }
}
