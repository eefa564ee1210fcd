/*
 * Runs a VPN driven by start, stop and notification intents that reach onStartCommand. The connect
 * method builds a TUN interface with VpnService.Builder and passes its descriptor to
 * Pasovat.launch on a dedicated thread; when that call returns or throws, the state becomes
 * STOPPED or START_FAILED. Engine callbacks arrive through handleEvent, because onCreate registers
 * this service with Event, and network changes arrive through SystemEventReceiver. Both paths end
 * in changeState, which updates the shared companion state, broadcasts it and registers or
 * unregisters the receiver. A connectivity thread pings pingIp to choose between CONNECTED and
 * DISCONNECTED.
 */
package com.zentafen.nsagsdk.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.widget.Toast
import app.http.buildNotification
import app.http.createChannel
import app.inject.LatencyProbe
import app.inject.SystemEventReceiver
import app.inject.ensureRegistered
import app.inject.ensureUnregistered
import app.util.PathProvider
import com.zentafen.nsagsdk.NsagSdk
import com.zentafen.nsagsdk.VpnConfig
import com.zentafen.nsagsdk.VpnState
import com.zentafen.nsagsdk.VpnState.Companion.action
import com.zentafen.nsagvpn.pasovat.Event
import com.zentafen.nsagvpn.pasovat.Pasovat
import com.zentafen.nsagvpn.pasovat.VpnParams
import java.io.File
import kotlin.concurrent.thread
import app.injection.defaultLogcat

class NsagVpnService : VpnService(), Event.EventHandler {

    companion object {

        const val LOG_TAG = "NsagVpnService"

        const val ACTION_START = "com.zentafen.nsag.VPN_START"
        const val ACTION_STOP = "com.zentafen.nsag.VPN_STOP"
        const val ACTION_UPDATE_NOTIFICATION = "com.zentafen.nsag.VPN_UPDATE_NOTIFICATION"

        const val NOTIFICATION_ID = 1024

        /**
         * Written only by changeState. It is volatile because the main thread, the Pasovat thread,
         * the connectivity thread and engine callbacks all read it.
         */
        @Volatile
        var state: VpnState = VpnState.STOPPED
            private set

        /**
         * 连接成功的时间，未连接时为 -1
         */
        @Volatile
        var connectedSince: Long = -1
            private set

        /**
         * 通过给 VpnService 发送 intent action 来发送指令
         */
        fun Context.sendStopIntent() {
            // The explicit component sends the intent only to this service. If the VPN is not
            // running, stopVpn just calls stopSelf.
            Intent().apply {
                `package` = packageName
                action = ACTION_STOP
                component = ComponentName(this@sendStopIntent, NsagVpnService::class.java)
            }.let { startService(it) }
        }

        fun Context.startVpn(vpnParams: VpnParams, vpnConfig: VpnConfig) {
            Intent().apply {
                `package` = packageName
                action = ACTION_START
                component = ComponentName(this@startVpn, NsagVpnService::class.java)
                putExtra("params", vpnParams)
                putExtra("vpnConfig", vpnConfig)
            }.let {
                // On Android O and later a foreground start needs startForegroundService, and
                // onStartCommand then calls startForeground under the same vpnConfig.foreground
                // flag.
                if (vpnConfig.foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(it)
                } else {
                    startService(it)
                }
            }
        }

        fun Context.updateNotification(notificationTitle: String, notificationText: String) {
            // The state is checked here before sending, and onStartCommand checks it again on
            // arrival, because the state can change in between.
            if (!state.isVpnServiceRunning()) {
                defaultLogcat.e { "updateNotification 当前服务未运行 ${state.name}" }
                return
            }
            Intent().apply {
                `package` = this@updateNotification.packageName
                action = ACTION_UPDATE_NOTIFICATION
                component = ComponentName(this@updateNotification, NsagVpnService::class.java)
                putExtra("notificationTitle", notificationTitle)
                putExtra("notificationText", notificationText)
            }.let { startService(it) }
        }
    }

    @Volatile
    private var tunFd: ParcelFileDescriptor? = null

    /**
     * Set from params in connect. A null value makes handleEvent go to NO_RESOURCE instead of
     * pinging, and the connectivity loop dereferences it with !!.
     */
    private var pingIp: String? = null

    /**
     * Set false in onCreate and true in onDestroy. The connectivity loop reads it before each ping
     * so it can exit early after destruction.
     */
    @Volatile
    private var destroyed = false

    /**
     * Non-null while a connectivity check runs, which stops a second check from starting. The
     * check thread clears it itself when it finishes.
     */
    @Volatile
    private var workerThread: Thread? = null

    /**
     * Registered only when the state becomes CONNECTED, and unregistered on STOPPED or
     * START_FAILED.
     */
    private val systemEventListener = SystemEventReceiver(::onReceivedSystemEvent)

    /**
     * Pasovat.launch runs on its own thread, so onStartCommand is not blocked. The returned thread
     * is not kept.
     */
    private fun startPasovat(params: VpnParams, tunFd: ParcelFileDescriptor): Thread {
        return thread(name = "Pasovat 线程") {
            val pasovatLogLevel = NsagSdk.pasovatLogLevel
            // When the SDK supplies no log path, a fallback directory under this context is used,
            // and mkdirs creates it if missing.
            val pasovatLogPath = NsagSdk.pasovatLogPath ?: PathProvider.getPasovatDirFallback(this)
            val pasovatLogDir = File(pasovatLogPath).apply { mkdirs() }
            val logFilePath = File(pasovatLogDir, NsagSdk.pasovatLogFileName).canonicalPath

            defaultLogcat.e { "tunFd.fd = ${tunFd.fd}" }

            // A throw from launch becomes START_FAILED with the message. A normal return means the
            // engine ended and becomes STOPPED with code 2.
            runCatching {
                Pasovat.launch(
                    params.tunnelConfigFile, logFilePath, pasovatLogLevel, tunFd.fd
                )
            }.onFailure {
                defaultLogcat.e(LOG_TAG, it) { "launchException = ${it.message}" }

                launchFailed("launchException = ${it.message}")
            }.onSuccess {
                defaultLogcat.d(LOG_TAG) { "VPN 线程已结束" }

                changeState(VpnState.STOPPED, 2 to "pasovat ret")
            }
        }
    }

    private fun onReceivedSystemEvent(event: Int) {
        defaultLogcat.i(LOG_TAG) { "onReceivedSystemEvent $event" }

        // The event is forwarded to the engine before the NO_RESOURCE check, so the engine sees
        // every system event even when the state logic ignores it.
        Event.triggerEvent(event)

        if (state == VpnState.NO_RESOURCE) {
            // NO_RESOURCE 状态下不处理网络切换等系统事件
            return
        }

        when (event) {
            // These codes, labelled as Wi-Fi and cellular switches, start a fresh ping check. It
            // is dropped if a check is already running.
            1002,
            1003 -> startConnectivityCheck(1 to "SWITCH_TO_WIFI | SWITCH_TO_CELLULAR")
            1004 -> changeState(VpnState.DISCONNECTED, 10 to "NETWORK_DISCONNECTED")
        }
    }

    /**
     * 改变 VPN 当前所处的状态
     */
    private fun changeState(state: VpnState, extMsg: Pair<Int, String>? = null) {
        defaultLogcat.i(LOG_TAG) { "changeState - from ${state.lastState} to ${state.name}: $extMsg" }

        // Repeating the current state changes nothing. For example, a second CONNECTED from event
        // 4 after a successful ping keeps the first connectedSince and sends no second broadcast.
        if (Companion.state == state) {
            return
        }

        // The previous state is stored on the incoming state object before the companion value is
        // replaced.
        state.lastState = Companion.state
        Companion.state = state
        Companion.state.extMsg = extMsg

        // 状态改变时发送广播
        sendBroadcast(Intent(state.action))

        defaultLogcat.i(LOG_TAG) { "changeState from ${state.lastState} to ${state.name}: $extMsg" }

        // 状态改变时同步 connectedSince
        if (state == VpnState.CONNECTED) {
            connectedSince = System.currentTimeMillis()
            // 仅在已连接的时候注册系统事件
            systemEventListener.ensureRegistered(this)
        } else {
            connectedSince = -1
        }

        // 在彻底结束不需要接收系统事件的情况下取消注册
        if (state == VpnState.STOPPED || state == VpnState.START_FAILED) {
            // DISCONNECTED, CONNECTING and NO_RESOURCE keep the receiver if it was registered, so
            // a later network switch can still start a new check.
            systemEventListener.ensureUnregistered(this)
        }
    }

    private fun connect(params: VpnParams, vpnConfig: VpnConfig) {
        // STARTING is set before any builder work, so a failure below moves from STARTING to
        // START_FAILED.
        changeState(VpnState.STARTING)

        defaultLogcat.d(LOG_TAG) {
            """
                connect params ->
                ip           = ${params.ip}
                route        = ${params.routeList}
                dns          = ${params.dnsList}
                mtu          = ${params.mtu}
                session      = ${vpnConfig.vpnSessionName}
                tunnelConfig = ${params.tunnelConfigFile}
            """.trimIndent()
        }

        this.pingIp = params.pingIp

        val vpnService = this

        val builder = Builder()

        // Each builder call is wrapped on its own. A rejected address, MTU or session is only
        // logged, the other settings still apply, and establish decides whether the setup failed.
        runCatching {
            builder.addAddress(params.ip.first, params.ip.second)
        }.onFailure {
            defaultLogcat.e(LOG_TAG) { "绑定 IP 失败 [${params.ip.first}/${params.ip.second}]: ${it.message}" }
        }

        runCatching {
            builder.setMtu(params.mtu)
        }.onFailure {
            defaultLogcat.e(LOG_TAG) { "配置 mtu 失败 [${params.mtu}]: ${it.message}" }
        }

        runCatching {
            builder.setSession(vpnConfig.vpnSessionName)
        }.onFailure {
            defaultLogcat.e(LOG_TAG) { "配置 session 失败 [${vpnConfig.vpnSessionName}]: ${it.message}" }
        }

        // Network blocking sends all IPv4 traffic into the tunnel and ignores routeList entirely.
        if (vpnConfig.netBlock) {
            builder.addRoute("0.0.0.0", 0)
            defaultLogcat.i(LOG_TAG) { "开启多网阻断" }
        } else {
            // toSet drops duplicates, so a route listed twice is added once.
            for (route in params.routeList.toSet()) {
                runCatching {
                    builder.addRoute(route.first, route.second)
                }.onFailure {
                    defaultLogcat.e(LOG_TAG) { "添加 route 失败 [$route]: ${it.message}" }
                }
            }
        }

        for (dns in params.dnsList.toSet()) {
            runCatching {
                builder.addDnsServer(dns)
            }.onFailure {
                defaultLogcat.e(LOG_TAG) { "添加 DNS 失败 [$dns]: ${it.message}" }
            }
        }

        // addAllowedApplication 与 addDisallowedApplication 二选一，白名单优先
        vpnConfig.allowedAppList?.takeIf { it.isNotEmpty() }?.toSet()?.forEach { appPkg ->
            runCatching {
                builder.addAllowedApplication(appPkg)
            }.onFailure {
                defaultLogcat.e(LOG_TAG) { "添加白名单失败 [$appPkg]: ${it.message}" }
            }
        } ?: run {
            // This branch runs only when the allowed list is null or empty, because forEach on a
            // non-empty list returns Unit and not null. For example, allowed=[] and disallowed=[x]
            // excludes x.
            vpnConfig.disallowedAppList?.takeIf { it.isNotEmpty() }?.toSet()?.forEach { appPkg ->
                runCatching {
                    builder.addDisallowedApplication(appPkg)
                }.onFailure {
                    defaultLogcat.e(LOG_TAG) { "添加黑名单失败 [$appPkg]: ${it.message}" }
                }
            }
        }

        runCatching {
            // establish can return null as well as throw. Both cases leave tunFd null and lead to
            // the failure branch below.
            this@NsagVpnService.tunFd = builder.establish()
        }.onFailure {
            this@NsagVpnService.tunFd = null
            defaultLogcat.e(LOG_TAG) { "开启 TUN 失败: ${it.message}" }
        }

        if (tunFd == null) {
            Toast.makeText(vpnService, "开启 TUN 失败", Toast.LENGTH_SHORT).show()
            launchFailed("开启 TUN 失败")
            return
        }

        val curTunFd = tunFd!!

        // No state change happens here. STARTED comes later through handleEvent event 1, once the
        // engine reports it.
        startPasovat(params, curTunFd)
    }

    private fun launchFailed(info: String) {
        // START_FAILED also unregisters the system receiver through changeState.
        changeState(VpnState.START_FAILED, 0 to info)
        defaultLogcat.e(LOG_TAG) { "launchFailed: $info" }
    }

    private fun startConnectivityCheck(extMsg: Pair<Int, String>) {
        // A request that arrives while a check is running is ignored, together with its extMsg.
        if (workerThread == null) {
            workerThread = thread(name = "连通性检测") {
                runCatching {
                    changeState(VpnState.CONNECTING, extMsg)

                    // At most 20 pings, each followed by a 1000 ms sleep. An unreachable pingIp
                    // therefore gives DISCONNECTED after about 20 seconds plus ping time.
                    for (i in 0 until 20) {
                        if (destroyed) {
                            return@runCatching
                        }
                        val pingOk = LatencyProbe.ping(pingIp!!).also {
                            defaultLogcat.e { "ping $pingIp, ret = $it" }
                        }.successFlag

                        if (pingOk) {
                            changeState(VpnState.CONNECTED, 0 to "ping")
                            return@runCatching
                        }

                        Thread.sleep(1000)
                    }

                    // 如果ping不通
                    changeState(VpnState.DISCONNECTED, 0 to "")
                }

                // This sits outside runCatching, so the guard is released even when stopVpn's
                // interrupt makes Thread.sleep throw InterruptedException.
                workerThread = null

                defaultLogcat.i(LOG_TAG) { "检测完成 ${state.name}" }
            }
        }
    }

    private fun stopVpn() {
        // When nothing is running, only stopSelf is called and no STOPPED broadcast is sent.
        val receivedPasovatRunning = state.isVpnServiceRunning()
        if (!receivedPasovatRunning) {
            defaultLogcat.i { "VPN 未运行" }
            stopSelf()
            return
        }

        runCatching {
            // The TUN descriptor is closed before the engine is stopped. Every step is wrapped on
            // its own, so a failure in one still lets the later steps run.
            tunFd?.close()
        }.onFailure {
            defaultLogcat.e(LOG_TAG) { "tunFd?.close() 失败: ${it.message}" }
        }

        runCatching {
            Pasovat.stop()

            defaultLogcat.i(LOG_TAG) { "service stop" }
        }.onFailure {
            defaultLogcat.e(LOG_TAG) { "service/stop 失败: ${it.message}" }
        }

        runCatching {
            workerThread?.interrupt()
        }

        stopSelf()
        // The Pasovat thread's own STOPPED after launch returns is then a no-op, because
        // changeState ignores a repeated state.
        changeState(VpnState.STOPPED, 1 to "disconnect")
    }

    /**
     * Called through Event by the engine, after onCreate registered this service. With no pingIp,
     * event 1 blocks this caller for one second.
     */
    @Throws(InterruptedException::class)
    override fun handleEvent(event: Int, errMsg: String?) {
        when (event) {
            1 -> {
                changeState(VpnState.STARTED)

                defaultLogcat.d(LOG_TAG) { "handleEvent 服务启动成功" }

                // With no ping target, connectivity cannot be checked, so the state settles on
                // NO_RESOURCE. onReceivedSystemEvent then ignores network switches.
                if (pingIp == null) {
                    // 没有 pingIp 时无法检测连通性，进入 NO_RESOURCE 状态
                    Thread.sleep(1000)

                    changeState(VpnState.NO_RESOURCE)
                } else {
                    startConnectivityCheck(0 to "SERVICE_STARTED")
                }
            }

            // Interrupting ends a running ping loop at its next sleep. Its remaining state changes
            // are skipped, and the thread still clears workerThread.
            2 -> {
                changeState(VpnState.STOPPED, 1 to "SERVICE_STOPPED")

                defaultLogcat.d(LOG_TAG) { "handleEvent 服务停止成功" }

                // 停止线程
                runCatching {
                    workerThread?.interrupt()
                }
            }

            3 -> {
                changeState(VpnState.STOPPED, 2 to "SERVICE_DEAD")

                defaultLogcat.d(LOG_TAG) { "handleEvent 服务挂了" }

                // 停止线程
                runCatching {
                    workerThread?.interrupt()
                }
            }

            // Event 4 can mark the VPN CONNECTED even while a ping check is still running. A later
            // CONNECTED from that check is then a no-op.
            4 -> {
                changeState(VpnState.CONNECTED, 1 to "TCP_CONNECTED")

                defaultLogcat.d(LOG_TAG) { "handleEvent TCP 通道成功建立" }
            }

            5 -> {
                changeState(VpnState.DISCONNECTED, 1 to "DISCONNECTED")

                defaultLogcat.d(LOG_TAG) { "handleEvent TCP 通道断开" }
            }

            // SESSION_CREATED changes no state.
            6 -> {
                defaultLogcat.d(LOG_TAG) { "handleEvent SESSION_CREATED" }
            }

            7,
            8 -> {
                changeState(VpnState.DISCONNECTED, 2 to "SESSION_INACTIVE_TIMEOUT | SESSION_PARAMETERS_STALE")

                defaultLogcat.d(LOG_TAG) { "handleEvent VPN session 失效" }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        this.destroyed = false

        // Engine events reach handleEvent only between this call and the one in onDestroy.
        Event.setEventHandler(this)

        // The channel id matches the one passed to buildNotification in onStartCommand.
        createChannel(
            "NSAG_VPN",
            "示例VPN", "示例VPN通知，关闭后则不显示"
        )

        defaultLogcat.i(LOG_TAG) { "onCreate() called" }
    }

    override fun onDestroy() {
        super.onDestroy()

        this.destroyed = true

        // Clearing the handler stops engine callbacks from reaching a destroyed service.
        Event.setEventHandler(null)

        defaultLogcat.i(LOG_TAG) { "onDestroy() called" }
    }

    override fun onRevoke() {
        super.onRevoke()
        defaultLogcat.i(LOG_TAG) { "onRevoke() called" }

        // The system calls onRevoke when VPN permission is taken away, and the teardown is the
        // same as for an explicit stop.
        this@NsagVpnService.stopVpn()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        defaultLogcat.i(LOG_TAG) {
            "onStartCommand() called with: action = ${intent?.action}, currentState = $state"
        }

        when (intent?.action) {
            ACTION_START -> {
                // A start request while DISCONNECTED reuses the existing tunnel and engine and
                // only runs a new ping check. The new params are ignored.
                if (state == VpnState.DISCONNECTED) {
                    startConnectivityCheck(3 to "ACTION_CONNECT")
                    return START_NOT_STICKY
                } else if (state.isPasovatRunning()) {
                    defaultLogcat.i(LOG_TAG) { "VPN 无需重复连接, 当前 ${state.name}" }
                    return START_NOT_STICKY
                }

                // Intents built by startVpn always carry both extras under these keys.
                val params = intent?.getSerializableExtra("params") as VpnParams
                val vpnConfig = intent?.getSerializableExtra("vpnConfig") as VpnConfig

                defaultLogcat.i(LOG_TAG) { "params = $params" }
                defaultLogcat.i(LOG_TAG) { "vpnConfig = $vpnConfig" }

                // This must come before connect so that a startForegroundService start from
                // startVpn is promoted in time.
                if (vpnConfig.foreground) {
                    startForeground(
                        NOTIFICATION_ID, buildNotification(
                            "NSAG_VPN",
                            vpnConfig.notificationTitle, vpnConfig.notificationText
                        )
                    )
                }

                connect(params, vpnConfig)
            }
            ACTION_STOP -> {
                stopVpn()
            }
            ACTION_UPDATE_NOTIFICATION -> {
                if (state.isVpnServiceRunning()) {
                    // Missing extras become empty strings, so the notification still builds.
                    val notificationTitle = intent?.getStringExtra("notificationTitle").orEmpty()
                    val notificationText = intent?.getStringExtra("notificationText").orEmpty()
                    startForeground(
                        NOTIFICATION_ID, buildNotification(
                            "NSAG_VPN",
                            notificationTitle, notificationText
                        )
                    )
                } else {
                    // An update request while stopped does not keep the service alive.
                    stopSelf()
                }
            }
            else -> {
                defaultLogcat.e(LOG_TAG) { "未知指令 ${intent?.action}" }
            }
        }

        // Every action returns START_NOT_STICKY, so the system does not restart the service on its
        // own after killing it.
        return START_NOT_STICKY
    }

}
