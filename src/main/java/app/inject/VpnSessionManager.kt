/*
 * Wraps the VPN service and Pasovat behind one app-wide session object. startSession builds
 * VpnParams on the IO dispatcher, stores them, gives the node map and session callback to the
 * handler, then starts the VPN; closeSession sends the stop intent and unregisters the callback.
 * Node and network lookups, pingResults and the default node of getSession all read the stored
 * params, so they see empty data until a session has been started. Per-node traffic observables
 * are created on first request and cached. Timer, ping and version values are exposed as cold
 * flows.
 */
package app.inject

import android.content.Context
import app.injection.defaultLogcat
import app.util.PathProvider
import com.zentafen.nsagsdk.VpnConfig
import com.zentafen.nsagsdk.VpnState
import com.zentafen.nsagsdk.vpn.NsagVpnService
import com.zentafen.nsagsdk.vpn.NsagVpnService.Companion.sendStopIntent
import com.zentafen.nsagsdk.vpn.NsagVpnService.Companion.startVpn
import com.zentafen.nsagsdk.vpn.NsagVpnService.Companion.updateNotification
import com.zentafen.nsagvpn.pasovat.AppResourcesBean
import com.zentafen.nsagvpn.pasovat.Pasovat
import com.zentafen.nsagvpn.pasovat.VpnParams
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import xyz.liut.logcat.LogLevel

/**
 * 会话管理器，实现对会话的封装
 * */
@Singleton
class VpnSessionManager @Inject constructor(
    private val sessionHandler: SessionHandlerImpl,
    @ApplicationContext private val context: Context,
    val stateObservable: VpnStateObservable
) {

    /**
     * 用于Pasovat实例化的参数，需要维护它的状态
     * */
    var params: VpnParams? = null
        private set

    /**
     * 返回可能存在的节点列表，以 nodeId 为键
     * */
    val nodes: Map<String, String>
        get() = params?.nodes ?: emptyMap()

    val networks
        get() = params?.networks ?: emptyMap()

    /**
     * 每个节点一个 [NodeTrafficObservable]
     * */
    private val sessions = mutableMapOf<String, NodeTrafficObservable>()

    /**
     * 对应每个节点的会话通道
     * */
    fun getSession(nodeId: String = nodes.keys.first()): NodeTrafficObservable {
        // The cached observable is returned, so repeated calls for one nodeId share a single
        // instance. With no params set, the default argument calls first() on an empty key set and
        // throws.
        if (sessions.containsKey(nodeId)) return sessions[nodeId]!!
        sessions[nodeId] = NodeTrafficObservable(nodeId)
        return sessions[nodeId]!!
    }

    val callbackHolder = TrafficObservable()

    val sessionId
        get() = sessionHandler.cipher

    val vpnState: VpnState
        get() = NsagVpnService.state

    /**
     * 获取vpn启动的时间戳
     * */
    val uptimeMillis: Long
        get() = NsagVpnService.connectedSince

    /**
     * 开启VPN
     * @param sessionId 会话ID
     * @param nodeIds 接入节点ID列表
     * @param resources 需要映射的资源列表
     * @param config VPN配置参数
     * */
    suspend fun startSession(
        sessionId: String, nodeIds: List<String>, resources: List<AppResourcesBean>, config: VpnConfig
    ) = withContext(Dispatchers.IO) {
        val p = File(PathProvider.getPasovatDir(context))
        val pArgs = VpnParams.create(
            resources, sessionId, nodeIds, p.canonicalPath
        )
        // Params must be stored before the next line, because nodes is derived from them. The
        // callback is registered before the VPN starts.
        params = pArgs
        sessionHandler.nodeMap = nodes
        Pasovat.setSessionCallback(sessionHandler)
        context.startVpn(pArgs, config)
    }

    /**
     * 返回计时器
     * */
    fun uptimeFlow(): Flow<String> {
        return flow {
            val fmt = SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply {
                // GMT keeps the elapsed milliseconds from being shifted by a zone offset, so they
                // format as a plain duration: for example, 3,725,000 ms gives "01:02:05". HH wraps
                // back to 00 after 24 hours.
                timeZone = TimeZone.getTimeZone("GMT")
            }
            for (i in 0 until Int.MAX_VALUE) {
                delay(999)
                // A tick is skipped without emitting while Pasovat is not running, so the timer
                // shows nothing before a connection.
                if (vpnState.isPasovatRunning()) {
                    emit(fmt.format(Date(System.currentTimeMillis() - uptimeMillis)))
                }
            }
        }
    }

    fun showNotification(notificationTitle: String, notificationText: String) {
        context.updateNotification(notificationTitle, notificationText)
    }

    /**
     * 关闭会话
     * */
    fun closeSession() {
        context.sendStopIntent()
        // The callback is cleared after the stop intent, so the handler receives no further
        // session events.
        Pasovat.setSessionCallback(null)
    }

    /**
     * 周期循环Ping指定IP地址延迟
     * */
    fun pingResults(): Flow<LatencyProbe.Response> {
        return flow {
            for (i in 0 until Int.MAX_VALUE) {
                delay(999)
                // If no session params exist, this tick is skipped and polling carries on instead
                // of ending the flow.
                val tIp = params?.pingIp ?: continue
                val t = LatencyProbe.ping(tIp)
                defaultLogcat.println(LogLevel.VERBOSE, null, "ping $tIp, ret = $t", null)
                emit(t)
            }
        }
    }

    fun versionFlow(): Flow<String> = flow {
        emit(Pasovat.version())
    }
}
