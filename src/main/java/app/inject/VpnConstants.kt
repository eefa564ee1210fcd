/*
 * Holds the log tag and notification title and body strings for the VPN.
 */
package app.inject

/**
 * VPN 相关的常量定义
 * */
object VpnConstants {

    const val TAG = "NSAG_VPN"

    const val NOTIFICATION_TITLE = "星河安全VPN"
    const val NOTIFICATION_BODY = "星河安全VPN通知，关闭后则不显示"

}
