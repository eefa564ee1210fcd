/*
 * Polls one node's session stats in an endless coroutine loop and hands the first parsed NodeBean
 * item to update. Each round waits first, and skips the request unless NsagVpnService reports the
 * tunnel running.
 */
package app.inject

import app.injection.defaultLogcat
import com.google.gson.reflect.TypeToken
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.local.NodeBean
import com.zentafen.nsagsdk.remote.entity.local.SessionsBean
import com.zentafen.nsagsdk.vpn.NsagVpnService
import json.JsonUtils
import kotlinx.coroutines.delay
import xyz.liut.logcat.LogLevel

class NodeTrafficObservable(
    private val nodeId: String
) : SessionObservable<SessionsBean>() {
    val logTag = "NodeTrafficObservable"

    override suspend fun collect() {
        defaultLogcat.println(LogLevel.DEBUG, logTag, "startListen......", null)
        // Poll the node's session stats while the tunnel is running
        repeat(Int.MAX_VALUE) {
            // The pause is state × 999 ms, so state 2 waits 1998 ms and state 0 does not pause.
            delay(state * 999L)
            if (NsagVpnService.state.isPasovatRunning()) {
                try {
                    val r = stats(nodeId)
                    // The token keeps the generic type for Gson; null data or an empty item list
                    // gives null, so update is skipped.
                    val bean = JsonUtils.gson.fromJson<BaseEntity<NodeBean?>>(r, NodeBeanToken().type)
                        .data?.items?.firstOrNull()
                    if (bean != null) {
                        update(bean)
                    }
                } catch (e: Throwable) {
                    // Errors are only logged, so polling continues with the next round.
                    defaultLogcat.println(LogLevel.VERBOSE, logTag, "获取节点数据失败 ${nodeId}: ${e.message} ......", null)
                }
            }
        }
    }

    class NodeBeanToken : TypeToken<BaseEntity<NodeBean?>>()
}
