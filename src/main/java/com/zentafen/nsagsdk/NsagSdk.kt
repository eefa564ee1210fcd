/*
 * Singleton entry point that lazily builds one shared NsagSdkImpl and installs crypto providers
 * when the object is first initialized. sdkLogcat reconfigures the SDK's own logger and replaces
 * all of its handlers. vpnLogcat only records the pasovat level, directory and file name in
 * internal fields.
 */
package com.zentafen.nsagsdk

import android.os.Process
import app.injection.NsagSdkImpl
import app.injection.CryptoProviders
import app.injection.defaultLogcat
import app.util.PathProvider
import app.util.toPasovatLevel
import com.zentafen.nsagvpn.pasovat.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import xyz.liut.logcat.LogHandler
import xyz.liut.logcat.android.AndroidLogcatHandler
import xyz.liut.logcat.handler.RollbackFileHandler

object NsagSdk {
    @Suppress("MemberVisibilityCanBePrivate")
    const val nsagLogFileFormat = "'nsag-'yyyy-MM-dd-HH-mm-ss'.log'"
    const val pasovatLogFileFormat = "'pasovat-'yyyy-MM-dd-HH-mm-ss'.log'"

    val startupTime = System.currentTimeMillis()

    /**
     * The SYNCHRONIZED lazy ensures that concurrent first calls to getNsagSdk all receive the same
     * instance.
     */
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NsagSdkImpl() }

    internal var pasovatLogLevel: LogLevel = PathProvider.getDefaultLogLevel()

    internal var pasovatLogPath: String? = null

    /**
     * Defaults to the process startup time formatted with pasovatLogFileFormat, so the name stays
     * fixed for the process unless vpnLogcat supplies one.
     */
    internal var pasovatLogFileName: String = SimpleDateFormat(pasovatLogFileFormat, Locale.CHINA).format(
        Date(startupTime)
    )

    init {
        CryptoProviders.install()
    }

    @JvmStatic
    fun getNsagSdk(): NsagSdkApi = impl

    /**
     * @param level 日志级别
     * @param fileDir 日志写入的目录
     * @param androidLogcat 将日志打印到Android logcat
     */
    @JvmStatic
    @JvmOverloads
    fun sdkLogcat(
        level: xyz.liut.logcat.LogLevel = PathProvider.getVerboseLogLevel(), fileDir: String? = null,
        androidLogcat: Boolean = true, logHandler: LogHandler? = null
    ) {
        defaultLogcat.setLevel(level)
        // Clearing first means each call replaces earlier handlers instead of stacking duplicates.
        defaultLogcat.clearHandler()
        if (fileDir != null) {
            defaultLogcat.addHandler(RollbackFileHandler(fileDir, 4, nsagLogFileFormat))
        }
        if (androidLogcat) {
            // The tag prefix includes the process id, so logs from separate processes can be told
            // apart.
            defaultLogcat.addHandler(
                AndroidLogcatHandler(
                    "DRAGON_${Process.myPid()}_"
                )
            )
        }
        logHandler?.let {
            defaultLogcat.addHandler(it)
        }

    }

    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun sdkVersion() = "1.4.4.220913"

    @JvmStatic
    @JvmOverloads
    fun vpnLogcat(level: xyz.liut.logcat.LogLevel, fileDir: String, fileName: String? = null) {
        pasovatLogLevel = level.toPasovatLevel()
        pasovatLogPath = fileDir
        fileName?.let {
            pasovatLogFileName = it
        }
    }

    private val impl
        get() = apiLazy.value
}
