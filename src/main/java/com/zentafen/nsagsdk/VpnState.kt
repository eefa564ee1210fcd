/*
 * Lists the stages of the traffic proxy and maps each one to a broadcast action string and back.
 * action and fromAction are inverse, except that START_FAILED travels under the CONNECT_FAILED
 * action. The running checks compare declaration order, so reordering the constants changes their
 * answers.
 */
package com.zentafen.nsagsdk

enum class VpnState {
    STARTING,     //流量代理启动中
    STARTED,      //流量代理已启动
    NO_RESOURCE,  //流量代理没有可用服务或者资源
    CONNECTING,   //流量代理正在连接到服务端
    CONNECTED,    //流量代理已连接到服务端
    DISCONNECTED, //流量代理已断开与服务端的连接
    START_FAILED, //流量代理启动失败
    STOPPED;      //流量代理已停止

    companion object {
        const val ACTION_PASOVAT_VPN_STARTING = "com.zentafen.PASOVAT_STARTING"
        const val ACTION_PASOVAT_VPN_STARTED = "com.zentafen.PASOVAT_STARTED"
        const val ACTION_PASOVAT_VPN_NO_RESOURCE = "com.zentafen.PASOVAT_NO_RESOURCE"
        const val ACTION_PASOVAT_VPN_CONNECTING = "com.zentafen.PASOVAT_CONNECTING"
        const val ACTION_PASOVAT_VPN_CONNECTED = "com.zentafen.PASOVAT_CONNECTED"
        const val ACTION_PASOVAT_VPN_DISCONNECTED = "com.zentafen.PASOVAT_DISCONNECTED"
        const val ACTION_PASOVAT_VPN_CONNECT_FAILED = "com.zentafen.PASOVAT_CONNECT_FAILED"
        const val ACTION_PASOVAT_VPN_STOPPED = "com.zentafen.PASOVAT_STOPPED"

        /**
         * Declared in the companion, so outside code must import VpnState.Companion.action to call
         * it.
         */
        val VpnState.action: String
            get() = when (this) {
                VpnState.STARTING -> ACTION_PASOVAT_VPN_STARTING
                VpnState.STARTED -> ACTION_PASOVAT_VPN_STARTED
                NO_RESOURCE -> ACTION_PASOVAT_VPN_NO_RESOURCE
                CONNECTING -> ACTION_PASOVAT_VPN_CONNECTING
                CONNECTED -> ACTION_PASOVAT_VPN_CONNECTED
                DISCONNECTED -> ACTION_PASOVAT_VPN_DISCONNECTED
                START_FAILED -> ACTION_PASOVAT_VPN_CONNECT_FAILED
                STOPPED -> ACTION_PASOVAT_VPN_STOPPED
            }

        /**
         * Returns null for a null or unknown action string.
         */
        fun fromAction(action: String?): VpnState? {
            return when (action) {
                ACTION_PASOVAT_VPN_STARTING -> STARTING
                ACTION_PASOVAT_VPN_STARTED -> STARTED
                ACTION_PASOVAT_VPN_NO_RESOURCE -> NO_RESOURCE
                ACTION_PASOVAT_VPN_CONNECTING -> CONNECTING
                ACTION_PASOVAT_VPN_CONNECTED -> CONNECTED
                ACTION_PASOVAT_VPN_DISCONNECTED -> DISCONNECTED
                ACTION_PASOVAT_VPN_CONNECT_FAILED -> START_FAILED
                ACTION_PASOVAT_VPN_STOPPED -> STOPPED
                else -> null
            }
        }
    }

    /**
     * Enum constants are singletons, so these values are shared by every holder of a constant, and
     * only this module can set them.
     */
    var lastState: VpnState? = null
        internal set
    var extMsg: Pair<Int, String>? = null
        internal set

    /**
     * 除已停止外均视为VPN服务运行中，包括断开连接和启动失败
     */
    fun isVpnServiceRunning() = this < STOPPED

    /**
     * True only for STARTED, NO_RESOURCE, CONNECTING, CONNECTED and DISCONNECTED, the constants
     * declared strictly between STARTING and START_FAILED.
     */
    fun isPasovatRunning() = this > STARTING && this < START_FAILED
}
