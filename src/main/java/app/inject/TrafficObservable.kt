/*
 * Repeatedly polls traffic stats while the VPN service reports it is running, parses each JSON
 * reply into an ActivitiesBean and publishes it through update. The loop runs up to Int.MAX_VALUE
 * rounds and waits before each one. A failed fetch or parse is logged at verbose level and polling
 * continues.
 */
package app.inject

import app.injection.defaultLogcat
import com.google.gson.reflect.TypeToken
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean
import com.zentafen.nsagsdk.vpn.NsagVpnService
import json.JsonUtils
import xyz.liut.logcat.LogLevel

class TrafficObservable : SessionObservable<ActivitiesBean>() {
    val tag = "TrafficObservable"
    override suspend fun collect() {
        defaultLogcat.println(LogLevel.DEBUG, tag, "startListen......", null)

        repeat(Int.MAX_VALUE) {
            // The pause grows with `state`. For example, a state of 2 waits 1998 ms.
            kotlinx.coroutines.delay(state * 999L)

            if (NsagVpnService.state.isPasovatRunning()) {
                kotlin.runCatching {
                    val fetchStats = stats()

                    val fromJson =
                        JsonUtils.gson.fromJson<BaseEntity<ActivitiesBean>>(
                            fetchStats,
                            ActivitiesTypeToken().type
                        )

                    // A reply with null data publishes nothing for that round.
                    fromJson.data?.apply {
                        update(this)
                    }
                }.onFailure {
                    defaultLogcat.println(
                        LogLevel.VERBOSE,
                        tag,
                        "获取节点数据失败 ${it.message} ......",
                        null
                    )
                }
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the full generic type BaseEntity<ActivitiesBean>, so Gson builds
     * the nested ActivitiesBean and not untyped maps.
     */
    private class ActivitiesTypeToken : TypeToken<BaseEntity<ActivitiesBean>>()
}
