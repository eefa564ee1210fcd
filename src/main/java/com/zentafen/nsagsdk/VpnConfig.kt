/*
 * Holds the settings for a VPN session: a session name, optional app allow and deny lists, whether
 * the network is blocked, and the foreground notification text. Builder keeps a default for every
 * field, each chained setter returns the same builder, and build creates the read-only config from
 * the builder's current values.
 */
package com.zentafen.nsagsdk

import java.io.Serializable
import java.util.ArrayList

/**
 * VPN配置类（使用`Builder()`链式或者构造函数创建Builder对象）
 *
 * @property vpnSessionName         VPN会话名称 默认：`安全VPN`
 * @property allowedAppList         VPN模式下白名单
 * @property disallowedAppList      VPN模式下黑名单
 * @property netBlock               开启VPN后，是否阻断网络
 * @property foreground             是否以前台服务方式运行 默认=`true`
 * @property notificationTitle      前台服务方式的通知标题 默认：`示例安全VPN`
 * @property notificationText       前台服务方式的通知内容 默认：`示例安全VPN运行中`
 */
data class VpnConfig(
    val vpnSessionName: String,
    val allowedAppList: ArrayList<String>?,
    val disallowedAppList: ArrayList<String>?,
    val netBlock: Boolean,
    val foreground: Boolean,
    val notificationTitle: String,
    val notificationText: String
) : Serializable {
    /**
     * Its fields are public vars, so they can also be set directly; a list left null means that
     * list was never given.
     */
    class Builder {
        var vpnSessionName = ("安全VPN")        //VPN会话名称
        var allowedAppList: ArrayList<String>? = null       //VPN白名单
        var disallowedAppList: ArrayList<String>? = null    //VPN黑名单
        var netBlock = false                                //开启VPN后，是否阻断网络
        var foreground = true                               //是否以前台服务方式运行
        var notificationTitle = ("示例安全VPN")   //前台服务方式的通知标题
        var notificationText = ("示例安全VPN运行中")   //前台服务方式的通知内容
        fun vpnSessionName(vpnSessionName: String) =
            apply { this.vpnSessionName = vpnSessionName }

        fun allowedAppList(allowedAppList: ArrayList<String>?) =
            apply { this.allowedAppList = allowedAppList }

        fun disallowedAppList(disallowedAppList: ArrayList<String>?) =
            apply { this.disallowedAppList = disallowedAppList }

        fun netBlock(netBlock: Boolean) = apply { this.netBlock = netBlock }
        fun foreground(foreground: Boolean) = apply { this.foreground = foreground }
        fun notificationTitle(notificationTitle: String) =
            apply { this.notificationTitle = notificationTitle }

        fun notificationText(notificationText: String) =
            apply { this.notificationText = notificationText }

        /**
         * Reads the fields at call time, so one builder can produce several configs; the list
         * objects are passed on as they are, not copied, so later changes to a list show in the
         * config.
         */
        fun build() = VpnConfig(
            vpnSessionName,
            allowedAppList,
            disallowedAppList,
            netBlock,
            foreground,
            notificationTitle,
            notificationText
        )
    }
}
