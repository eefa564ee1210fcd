/*
 * Supplies a fixed application identifier, storage directories under the app's files directory,
 * and log level defaults. The directory strings use the canonical path and end with a slash, so
 * callers can append file names directly. Both ConfigReader package checks return getAppId().
 */
package app.util

import android.content.Context
import com.zentafen.nsagvpn.pasovat.LogLevel

/**
 * getDefaultLogLevel converts WARN through toPasovatLevel, while getVerboseLogLevel returns the
 * logcat LogLevel type unconverted, so the two level getters return different enum types.
 */
object PathProvider {
    /** 获取应用唯一标识 */
    fun getAppId(): String = "com.zentafen.gate.dragon"

    /** 获取 PasovatDir 路径 */
    fun getPasovatDir(context: Context): String =
        "${context.filesDir.canonicalPath}/koal/pasovat/"

    /** 获取默认 PasovatDir */
    fun getPasovatDirFallback(context: Context): String =
        "${context.filesDir.canonicalPath}/koal/pasovat/"

    /** 获取 PKI 目录 */
    fun getPkiDir(context: Context): String =
        "${context.filesDir.canonicalPath}/koal/pki/"

    /** 获取默认日志级别 */
    fun getDefaultLogLevel(): LogLevel = xyz.liut.logcat.LogLevel.WARN.toPasovatLevel()

    /** 获取详细日志级别 */
    fun getVerboseLogLevel(): xyz.liut.logcat.LogLevel = xyz.liut.logcat.LogLevel.VERBOSE

    /** 读取配置 */
    object ConfigReader {
        /** 网关客户端自己的包名 */
        fun nsagPackageName(): String = getAppId()

        /** 不应使用 SDK 接口的应用: 网关客户端自己 */
        fun getForbiddenPackage(): String = getAppId()
    }
}
