/*
 * Loads two optional smart-card driver libraries once per process, then blocks until the second
 * one reports its secure-element connection. initDrivers checks the initialized flag, starts the
 * first driver, and then calls waitForCardInit. waitForCardInit starts the second driver and polls
 * a flag that the driver's callback sets. Each driver step catches LinkageError, so a build that
 * lacks either library still finishes initialization.
 */
package di.application

import android.content.Context
import app.injection.defaultLogcat
import com.simkey.sec.libciss.card.apdu.OMAAPDUSenderForSKF
import com.simkey.sec.libciss.ciss.CISSSKFInit
import com.simkey.zdxlzsdk.ZdxlzSKFInit
import com.simkey.zdxlzsdk.card.apdu.OMASmartCardForSKF
import xyz.liut.logcat.LogLevel
import java.util.concurrent.atomic.AtomicBoolean

object DriverInit {

    const val DEFAULT_TAG = "PKIService_NSAG_SDK"
    const val APP_ID = "1111-2222-3333-4444"
    const val SAMPLE_CODE = "1234567890"

    /**
     * Set to true before any driver loads, so a later call returns early even when the first
     * attempt hit a LinkageError.
     */
    @Volatile
    private var initialized = false

    fun init(context: Context) {
        initDrivers(context)
    }

    fun initDrivers(context: Context) {
        if (initialized) {
            defaultLogcat.println(LogLevel.DEBUG, null, "已初始化", null)
            return
        }
        initialized = true
        try {
            CISSSKFInit.init(context.applicationContext, false)
            OMAAPDUSenderForSKF.getInstance().setLogAble(true)
            defaultLogcat.println(LogLevel.INFO, "initDrivers", "亚信初始化完成", null)
        } catch (e: LinkageError) {
            defaultLogcat.println(LogLevel.INFO, "initDrivers", "未集成亚信驱动", null)
        }
        Thread.sleep(100)
        waitForCardInit(context)
        defaultLogcat.println(LogLevel.INFO, "initDrivers", "电信初始化完成", null)
    }

    fun waitForCardInit(context: Context) {
        try {
            // Atomic because the connection callback may set it from another thread while this
            // loop reads it.
            val resultTab = AtomicBoolean(false)
            val startT = System.currentTimeMillis()
            ZdxlzSKFInit.init(context) {
                defaultLogcat.println(LogLevel.DEBUG, "PkiKeyService", "电信量子 连接SEService成功!", null)
                resultTab.set(true)
            }
            // Poll until the SE service callback fires or two minutes have passed
            while (!resultTab.get()) {
                // The limit is 120,000 ms and each poll sleeps 600 ms, so there are about 200
                // polls. On timeout the loop breaks, and logging is still enabled below.
                if (System.currentTimeMillis() - startT > 1000 * 60 * 2) {
                    defaultLogcat.println(LogLevel.ERROR, "initDrivers", "初始化电信量子超时, 2分钟", null)
                    break
                }
                defaultLogcat.println(LogLevel.VERBOSE, "initDrivers", "电信量子初始化中...", null)
                Thread.sleep(600)
            }
            OMASmartCardForSKF.getInstance().setLogAble(true)
        } catch (e: LinkageError) {
            defaultLogcat.println(LogLevel.INFO, "initDrivers", "未集成电信驱动", null)
        }
    }
}
