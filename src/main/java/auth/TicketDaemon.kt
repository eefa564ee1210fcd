/*
 * Runs one ticket-maintenance pass on the IO dispatcher. It checks the session with retries, then
 * reschedules, cancels, or schedules the next pass and renews the session. Each exit path tells
 * TicketsDaemonScheduler what to do next, so the daemon keeps re-arming itself until the tgt is
 * missing or expired.
 */
package auth

import app.scope.AppScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.injection.defaultLogcat
import app.injection.logThrowable
import xyz.liut.logcat.LogLevel

@Singleton
class TicketDaemon @Inject constructor(
    private val authManager: AuthManager,
    private val ticketDaemonScheduler: TicketsDaemonScheduler
) {
    /**
     * Only feeds the start log line; the first pass logs 1.
     */
    @Volatile
    private var runCount = 1L

    fun start() = AppScope.launch(Dispatchers.IO) {
        defaultLogcat.println(LogLevel.INFO, logTag, "任务开始 ${runCount++}", null)

        var success = false
        // 重试次数取自上次 tgt 状态的 failedNum，缺省 2 次
        val failedNum = authManager.tgtStatus?.failedNum ?: 2L
        // A failedNum of 0 or less skips the loop, leaves success false, and takes the reschedule
        // path.
        for (index in 0 until failedNum) {
            success = try {
                authManager.checkSessionValid()
            } catch (e: Throwable) {
                e.logThrowable(logTag)
                false
            }
            if (success) break
        }
        if (!success) {
            defaultLogcat.println(LogLevel.ERROR, logTag, "获取 tgt status 失败", null)
            ticketDaemonScheduler.scheduleJob()
            return@launch
        }

        defaultLogcat.println(LogLevel.DEBUG, logTag, "lastTGTStatus = ${authManager.tgtStatus}", null)
        // A missing or expired status stops the daemon instead of rescheduling it.
        if (authManager.tgtStatus == null || authManager.tgtStatus!!.expired) {
            defaultLogcat.println(LogLevel.ERROR, logTag, "tgt 已失效", null)
            ticketDaemonScheduler.cancelJob()
            return@launch
        }

        val waitSeconds = requireNotNull(authManager.tgtStatus).nextCheck
        defaultLogcat.println(LogLevel.DEBUG, logTag, "${waitSeconds / 60} 分钟后自动续期", null)
        // nextCheck is in seconds: 1800 logs 30 minutes and schedules 1_800_000 ms. Scheduling
        // comes before renewSession, so if renewSession throws, the next pass is still queued.
        ticketDaemonScheduler.scheduleJob(waitSeconds * 1_000)

        authManager.renewSession()
        defaultLogcat.println(LogLevel.INFO, logTag, "任务完成...", null)
    }
}
