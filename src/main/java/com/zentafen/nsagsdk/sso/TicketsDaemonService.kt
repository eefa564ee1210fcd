package com.zentafen.nsagsdk.sso

import android.app.job.JobParameters
import android.app.job.JobService
import app.injection.SdkInjector
import app.injection.logThrowable
import app.util.PathProvider
import auth.TicketDaemon
import javax.inject.Inject

class TicketsDaemonService : JobService() {

    @Inject
    lateinit var impl: TicketDaemon

    override fun onCreate() {
        super.onCreate()
        // The SDK graph is set up only outside the getAppId() app and its "2" variant. Failures
        // are logged, not thrown.
        if (packageName != PathProvider.getAppId() && packageName != PathProvider.getAppId()+"2") {
            runCatching {
                SdkInjector.init(this)
            }.onFailure {
                it.logThrowable("runIfNotNsagApp")
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        impl.start()
        // Returning false marks the job as done once start() returns.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
