/*
 * Turns screen-on, screen-off and connectivity broadcasts into integer event codes and passes them
 * to the callback given to the constructor. ensureRegistered and ensureUnregistered both lock on
 * the receiver, add or remove it with a filter for those three actions, and flip `registered`, so
 * a repeated call of either does nothing. onReceive hands each intent to a single-thread executor.
 * There a `when` over the action logs the event and maps it to a code, and any exception from that
 * work is caught and logged instead of being thrown.
 */
package app.inject

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.injection.defaultLogcat
import xyz.liut.logcat.LogLevel

/**
 * 系统事件广播接收者。接收屏幕变更、网络变更
 */
class SystemEventReceiver(private val onReceivedSystemEvent: (systemEvent: Int) -> Unit) :
    BroadcastReceiver() {

    /**
     * Set while registered, so that the register and unregister forms below act once.
     */
    internal var registered = false

    // One thread at most, ended when idle, so a receiver left behind keeps no thread.
    private val executor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue())
        .apply { allowCoreThreadTimeOut(true) }

    override fun onReceive(context: Context, intent: Intent) {
        defaultLogcat.println(LogLevel.DEBUG, "SystemEventReceiver", "action -> ${intent.action}", null)
        // Handling runs on one background thread in arrival order, so onReceive returns at once and
        // onReceivedSystemEvent is called off the receiver's thread.
        executor.execute thread@{
            // runCatching covers every branch, so a failed cast of a missing extra (a null value
            // cast with `as Int` throws) goes to the error log below and does not end the
            // executor's thread.
            kotlin.runCatching {
                when (intent.action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        defaultLogcat.println(LogLevel.INFO, "SystemEventReceiver", "锁屏", null)
                        onReceivedSystemEvent.invoke(1000)
                    }
                    Intent.ACTION_SCREEN_ON -> {
                        defaultLogcat.println(LogLevel.INFO, "SystemEventReceiver", "屏幕开启", null)
                        onReceivedSystemEvent.invoke(1001)
                    }
                    ConnectivityManager.CONNECTIVITY_ACTION -> {
                        // A broadcast with no extras has nothing to report, so the task ends
                        // without calling the callback.
                        val extra = intent.extras ?: return@thread
                        val networkInfo =
                            extra.get(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo
                        val networkType = extra.get(ConnectivityManager.EXTRA_NETWORK_TYPE) as Int
                        // This value is read by a literal key and, like networkType, is only
                        // logged. If it is missing, the cast throws and the whole event is
                        // dropped.
                        val inetCondition = extra.get("inetCondition") as Int
                        val noConnectivity =
                            extra.get(ConnectivityManager.EXTRA_NO_CONNECTIVITY) as Boolean? ?: false
                        // VPN network changes are dropped before logging, so they never reach the
                        // callback.
                        if (networkInfo.type == ConnectivityManager.TYPE_VPN) return@thread
                        defaultLogcat.println(
                            LogLevel.INFO, null,
                            "网络变更： \n" +
                                    "networkInfo = $networkInfo\n" +
                                    "networkType = $networkType\n" +
                                    "inetCondition = $inetCondition\n" +
                                    "noConnectivity = $noConnectivity\n" +
                                    "",
                            null
                        )

                        // Code 1004 is sent when the flag reports no connectivity. Otherwise the
                        // network type picks the code: mobile gives 1003 and Wi-Fi gives 1002, and
                        // any other type gets no callback. For example, Wi-Fi coming up with the
                        // flag false sends 1002.
                        if (noConnectivity) {
                            defaultLogcat.println(LogLevel.INFO, "SystemEventReceiver", "无网络", null)
                            onReceivedSystemEvent.invoke(1004)
                        } else {
                            defaultLogcat.println(LogLevel.INFO, "SystemEventReceiver", "有网络 ${networkInfo.typeName}", null)
                            when (networkInfo.type) {
                                ConnectivityManager.TYPE_MOBILE -> {
                                    onReceivedSystemEvent.invoke(1003)
                                }
                                ConnectivityManager.TYPE_WIFI -> {
                                    onReceivedSystemEvent.invoke(1002)
                                }
                                else -> {
                                    defaultLogcat.println(LogLevel.ERROR, "SystemEventReceiver", "无需关注", null)
                                }
                            }
                        }

                    }
                    else -> {
                        defaultLogcat.println(LogLevel.INFO, "SystemEventReceiver", "未处理", null)
                    }
                }
            }.onFailure {
                defaultLogcat.println(LogLevel.ERROR, "SystemEventReceiver", it.message, it)
            }
        }
    }
}

/**
 * Registers for screen and connectivity events, unless already registered.
 */
fun SystemEventReceiver.ensureRegistered(context: Context) = synchronized(this) {
    // The check and the set happen under one lock, so two threads cannot both register the same
    // receiver.
    if (!registered) {
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        context.registerReceiver(this, filter)
        registered = true
    }
}

/**
 * Unregisters only while `registered` is true, because Android's unregisterReceiver throws
 * IllegalArgumentException for a receiver that is not registered.
 */
fun SystemEventReceiver.ensureUnregistered(context: Context) = synchronized(this) {
    if (registered) {
        context.unregisterReceiver(this)
        registered = false
    }
}
