/*
 * Mutable beans that describe the client security checks, grouped into OS, device, program and
 * location sections. Each leaf check is a CheckBean or one of its subclasses. Each one inherits an
 * enabled flag that defaults to false, an action level and a list of report modes. A section that
 * is absent is simply null. Some subclasses add their own targets, such as Wi-Fi items,
 * blacklisted apps, or ping and telnet addresses.
 */
package com.zentafen.nsagsdk.remote.entity

/**
 *客户端检测策略
 */
class CheckPolicyBean {
    var osCheck: OsCheckBean? = null
    var deviceCheck: DeviceCheckBean? = null
    var programCheck: ProgramCheckBean? = null
    var locationCheck: LocationCheckBean? = null


    class OsCheckBean {
        var versionCheck: VersionCheckBean? = null
        var devModeCheck: DevModeCheckBean? = null
    }

    class LocationCheckBean {
        var gpsCheck: CheckBean? = null
        var wifiCheck: WifiCheckBean? = null
        var accessInternetCheck: AccessInternetCheckBean? = null
    }

    class AccessInternetCheckBean : CheckBean() {
        var ping: List<String>? = null
        var telnet: List<TelnetBean>? = null

        /**
         * Data class, so equality and hashing compare the ip and port together.
         */
        data class TelnetBean(
            val ip: String,
            val port: Int,
        )


    }

    class WifiCheckBean : CheckBean() {
        var list: MutableList<WifiItem>? = null

        class WifiItem {
            var ssid: String? = null
            var mac: String? = null
        }
    }

    class DeviceCheckBean {
        var rootCheck: CheckBean? = null
        var simCheck: CheckBean? = null
        var sdCheck: CheckBean? = null
    }

    class ProgramCheckBean {
        var blackAppsCheck: BlackAppsCheckBean? = null
    }


    /**
     * Open so that the subclasses below inherit the enabled, actionLevel and report fields.
     */
    open class CheckBean {
        var enabled: Boolean = false
        /**
         * The type is String, inferred from LEVEL_NONE, so any string is accepted and not only the
         * three level constants.
         */
        var actionLevel = LEVEL_NONE
        /**
         * Defaults to an empty list rather than null, so a check with no report modes still gives
         * a list that can be iterated.
         */
        var report: List<String> = emptyList()


        companion object {
            // 普通警告
            const val LEVEL_WARNING = "warning"

            // 拒绝登录
            const val LEVEL_FORBID_LOGIN = "forbidLogin"

            // 不做任何处理
            const val LEVEL_NONE = "none"

            const val REPORT_TRIGGER = "trigger"
            const val REPORT_LOGIN = "login"
            const val REPORT_TIMING = "timing"
        }

    }


    class VersionCheckBean : CheckBean() {
        var minimumVersion: String? = null
    }

    class DevModeCheckBean : CheckBean() {
        var list: List<String>? = null


    }

    class BlackAppsCheckBean : CheckBean() {
        var list: List<ListBean>? = null

        class ListBean {
            var packageName: String? = null
            var note: String? = null
            var name: String? = null
        }
    }
}
