/*
 * Builds a VPN parameter bundle from app resources and writes a route table JSON file as a side
 * effect. create calls parse, which deduplicates destinations, gathers node URLs and networks by
 * node id, appends a ping entry, writes route_table.json and parks its results in companion
 * fields. create then reads those fields into a VpnParams and resets them, so parse must run right
 * before those reads.
 */
package com.zentafen.nsagvpn.pasovat

import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

data class VpnParams(
    val ip: Pair<String, Int>,
    val routeList: List<Pair<String, Int>>,
    val dnsList: List<String>,
    val mtu: Int,
    val tunnelConfigFile: String,
    val nodes: Map<String, String>,
    val networks: Map<String, String>,
    val pingIp: String?,
) : Serializable {
    companion object {
        /**
         * These fields only carry parse results into create and are null again once create
         * returns.
         */
        private var pingIp: String? = null
        private var tunnelConfigFile: File? = null
        private var networks: Map<String, String>? = null
        private var routeIps: Set<String>? = null
        private var nodes: Map<String, String>? = null

        fun create(
            appResources: List<AppResourcesBean>,
            ip: String,
            dnsList: List<String>,
            pasovatDir: String,
            mtu: Int = 1400
        ): VpnParams {
            // Must come first: the !! reads below throw NullPointerException if parse has not
            // filled the companion fields.
            parse(appResources, pasovatDir)

            val ipPair = ip.toIpPair(16)
            val routeList = routeIps!!.map { it.toIpPair(32) }
            val tunnelConfigFile = tunnelConfigFile!!.canonicalPath
            val config = VpnParams(
                ipPair,
                routeList,
                dnsList,
                mtu,
                tunnelConfigFile,
                nodes!!,
                networks!!,
                pingIp
            )

            // Reset so the next create starts from empty state, with no stale routes or nodes.
            routeIps = null
            nodes = null
            networks = null
            pingIp = null
            Companion.tunnelConfigFile = null
            return config
        }

        private fun parse(appResources: List<AppResourcesBean>, pasovatDir: String) {
            val gson = Gson()
            // 防重复添加
            val routeIps = mutableSetOf<String>()
            val nodes = mutableMapOf<String, String>()
            val networks = mutableMapOf<String, String>()

            val tunnelConfigList = mutableListOf<TunnelConfigBean>()
            for (appResource in appResources) {
                if (appResource.access == null || appResource.dest == null) {
                    continue
                }
                val dest = appResource.dest?.address
                // A resource with no l3_vpn access gives an empty list, so the inner loop adds
                // nothing for it.
                val l3AccessList = appResource.access?.filter { it.type == "l3_vpn" } ?: continue
                for (l3Access in l3AccessList) {
                    // 重复的路由
                    if (!routeIps.add(dest!!)) {
                        Log.w("policy parse", "路由重复 $dest")
                        break
                    }

                    // A nodeId seen again in a later resource overwrites the earlier URL and
                    // network.
                    nodes[l3Access.nodeId!!] = l3Access.nodeUrl!!
                    networks[l3Access.nodeId!!] = l3Access.network!!

                    // Mutates the caller's access bean in place before it is serialized into the
                    // table.
                    l3Access.params = l3Access.nodeUrl
                    l3Access.id = l3Access.nodeId
                    l3Access.desc = l3Access.nodeUrl

                    val tunnelConfigBean = TunnelConfigBean(
                        appResource.dest!!,
                        l3Access,
                    )
                    tunnelConfigList.add(tunnelConfigBean)
                }
            }

            var pingIp: String? = null
            // 增加ping路由
            if (tunnelConfigList.isNotEmpty()) {
                val tunnelConfigBean = tunnelConfigList.first()
                val network = tunnelConfigBean.access.network!!
                pingIp = parserIP(network)
                val destBean = AppResourcesBean.DestBean()
                // The Gson round trip copies the access bean, so setting desc to "ping" leaves the
                // first entry unchanged.
                val accessBean = gson.fromJson(
                    gson.toJson(tunnelConfigBean.access),
                    AppResourcesBean.AccessBean::class.java
                )
                // The ping address goes into the route table but not into routeIps, so routeList
                // gets no entry for it.
                destBean.address = pingIp
                accessBean.desc = "ping"
                tunnelConfigList += TunnelConfigBean(destBean, accessBean)
            }

            File(pasovatDir).mkdirs()
            val tunnelConfigFile = File(pasovatDir, "route_table.json")
            // FileOutputStream truncates the file, so an existing table is fully replaced.
            tunnelConfigFile.createNewFile()

            FileOutputStream(tunnelConfigFile).use {
                it.write(gson.toJson(tunnelConfigList).toByteArray(Charsets.UTF_8))
                it.flush()
            }
            Companion.routeIps = routeIps
            Companion.nodes = nodes
            Companion.networks = networks
            Companion.pingIp = pingIp
            Companion.tunnelConfigFile = tunnelConfigFile
        }
    }
}
