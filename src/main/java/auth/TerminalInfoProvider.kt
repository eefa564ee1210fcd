/*
 * Collects device details for the auth layer: a derived device ID, last known location, model and
 * OS, a fixed user agent, app version, two IMEI slots, IP and MAC addresses. Device ID, user agent
 * and the whole TerminalInfoBean are each computed lazily once and reused, so location and
 * addresses in the bean reflect the first getTerminalInfo call. getLocation and getIpAddress
 * swallow failures and return fallback strings.
 */
package auth

import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Build

import app.http.DeviceIdUtils
import com.zentafen.common.utils.DeviceUtils
import app.injection.info

import com.zentafen.nsagsdk.remote.entity.local.TerminalInfoBean

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TerminalInfoProvider @Inject constructor(
    private val context: Application
) {

    fun getDeviceId() = deviceId.value

    /**
     * Falls back from GPS to network to passive providers; if none has a fix, loc!! throws inside
     * runCatching, as a missing permission does, and the result stays 0.0,0.0.
     */
    fun getLocation(ctx: Context): String {
        var location = "0.0,0.0"
        runCatching {
            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // 尝试获取GPS位置
            var loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            if (loc == null) {
                // 尝试获取网络位置
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (loc == null) {
                    // 尝试获取被动位置（最后的选项）
                    loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                }
            }
            location = "${loc!!.latitude},${loc.longitude}"
        }.onFailure {
            info { "获取定位失败 ${it.message}" }
        }
        return location
    }

    // 是否获取IPv4[true]、IPv6[false]
    fun getIpAddress(useIPv4: Boolean): String {
        // Returns the first non-loopback address of the requested family in enumeration order; any
        // exception, including a null interface list, ends in an empty string.
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress!!
                        // Only IPv6 text contains a colon, so this split needs no address type
                        // check.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // For example, fe80::a1%wlan0 is returned as FE80::A1.
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                )
                                    .uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
        return ""
    }

    fun getTerminalInfo() = terminalInfo.value

    fun getMacAddress(ctx: Context): String = DeviceUtils.getMacAddress()

    fun getUserAgent() = userAgent.value



    /**
     * These lazy holders are declared after the methods but created during construction, so they
     * exist before any getter runs.
     */
    private val terminalInfo = lazy { collectTerminalInfo(context) }

    private val userAgent = lazy { computeUserAgent() }

    private val deviceId = lazy { computeDeviceId() }


    // 采集终端信息
    private fun collectTerminalInfo(ctx: Context): TerminalInfoBean {
        // The two IP fields come from separate scans, one for IPv4 and one for IPv6, and either
        // may be an empty string.
        return TerminalInfoBean(
            getDeviceId(),
            getLocation(ctx),
            Build.MODEL,
            Build.BRAND,
            "Android${Build.VERSION.RELEASE}_${Build.VERSION.SDK_INT}",
            getUserAgent(),
            getAppVersion(ctx),
            DeviceIdUtils.getImeiForSlot(context, 0),
            DeviceIdUtils.getImeiForSlot(context, 1),
            TerminalInfoBean.Address(
                TerminalInfoBean.Address.Ip(
                    getIpAddress(true),
                    getIpAddress(false)
                ),
                getMacAddress(ctx)
            )
        )

    }

    private fun computeDeviceId(): String {
        // only "35" feeds the ID; the build values below are evaluated but not used
        val m_szDevIDShort = "35"
        Build.BOARD.length % 10
        Build.BRAND.length % 10
        Build.CPU_ABI.length % 10
        Build.DEVICE.length % 10
        Build.DISPLAY.length % 10
        Build.HOST.length % 10
        Build.ID.length % 10
        Build.MANUFACTURER.length % 10
        Build.MODEL.length % 10
        Build.PRODUCT.length % 10
        Build.TAGS.length % 10
        Build.TYPE.length % 10
        Build.USER.length % 10
        var serial: String = "serial"
        try {
            // On Android O and later getSerial can throw without permission; the catch then reads
            // the SERIAL field reflectively, and if that also fails the value stays serial.
            serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        } catch (e: Exception) {
            try {
                val fld = Build::class.java.getField("SERIAL")
                serial = (fld.get(null) ?: "serial").toString()
            } catch (e1: Exception) {
            }
        }

        // The UUID halves are the hash codes of the fixed prefix and the serial, so the same
        // serial always yields the same ID.
        return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong())
            .toString()
    }

    // 获取应用版本号
    private fun getAppVersion(ctx: Context): String {
        return ctx.packageManager
            .getPackageInfo(ctx.packageName, 0)
            .versionName.orEmpty()
    }


    private fun computeUserAgent(): String {
        // A fixed string in which only the OS release and API level vary by device.
        return "NSAG_Client/1.4.4.220913 (android_os${Build.VERSION.RELEASE}_api${Build.VERSION.SDK_INT}) okhttp/4.9.0.k4"
    }
}
