/*
 * Blocks a thread in lock until another thread calls cancel or proceed, then tells it which one
 * was called. Both answers set answered and notify under the instance monitor, and lock waits on
 * that monitor. Because answered stays set, a lock that comes after the answer returns at once.
 * Once cancel has run, canceled stays true even if proceed is also called.
 */
package com.zentafen.gmwebview

import com.zentafen.gmwebview.internal.LogUtils
import xyz.liut.logcat.LogLevel

class KoalSslErrorHandler constructor(
) {


    private var canceled: Boolean = false

    /**
     * Set by cancel or proceed, so lock returns at once when the answer came before it waits.
     */
    private var answered: Boolean = false

    /**
     * 取消，并唤醒等待中的 lock
     */
    @Synchronized
    fun cancel() {
        canceled = true
        answered = true
        try {
            (this as Object).notify()
        } catch (e: Throwable) {
            LogUtils.logger.println(LogLevel.ERROR, "errorapi", "已经处理过了 2 ${e.message}", null)
        }
    }

    /**
     * 阻塞等待 cancel 或 proceed，返回是否已取消
     */
    @Synchronized
    @Throws(InterruptedException::class)
    internal fun lock() : Boolean {
        LogUtils.logger.println(LogLevel.DEBUG, "errorapi", "锁定", null)
        // The loop checks answered again after each wakeup, so a spurious wakeup does not end the
        // wait.
        while (!answered) (this as Object).wait()
        LogUtils.logger.println(LogLevel.DEBUG, "errorapi", "解锁 canceled = $canceled", null)
        return canceled
    }

    /** 放行
     * */
    @Synchronized
     fun proceed() {
        answered = true
        try {
            (this as Object).notify()
        } catch (e: Throwable) {
            LogUtils.logger.println(LogLevel.ERROR, "errorapi", "lock 已经处理过了 1 ${e.message}", null)
        }
    }
}
