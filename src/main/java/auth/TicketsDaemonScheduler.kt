/*
 * Schedules and cancels one JobScheduler job under a fixed id, run by a service class that must be
 * supplied through setJobClass before scheduleJob.
 */
package auth

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

import app.injection.info

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TicketsDaemonScheduler @Inject constructor(private val context: Application) {

    /**
     * 任务id，用于初始化JobInfo上下文
     */
    private val jobId = "Ticket".sumOf { it.code }

    private var jobClass: Class<*>? = null

    /**
     * With the default 300000 ms, the job may start after 240000 ms and must run by 300000 ms,
     * logged as 4 - 5; scheduling again with the same id replaces a pending job.
     */
    fun scheduleJob(delay: Long = 300000) {
        val clazz = jobClass?:throw IllegalStateException("请先初始化 jobClazz")
        val jobScheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val jobInfo = JobInfo.Builder(jobId, ComponentName(context, clazz))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(delay-60_000) // 最早在 delay 前 1 分钟启动
            .setOverrideDeadline(delay) // 最迟在 delay 后启动
            .build()

        info("TicketsDaemonService") { "jonInfo --> ${jobInfo.minLatencyMillis/60000} - ${jobInfo.maxExecutionDelayMillis/60000}" }

        // The success flag is only logged, not returned, so callers cannot tell whether scheduling
        // failed.
        jobScheduler.schedule(jobInfo).let {
            it == JobScheduler.RESULT_SUCCESS
        }.let {
            info("TicketsDaemonService") { "result: $it" }
        }
    }

    fun cancelJob() {
        val jobScheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(jobId)
        info("TicketsDaemonService") { "jobScheduler.cancel()" }
    }

    fun setJobClass(clazz: Class<*>) { jobClass = clazz }

}
