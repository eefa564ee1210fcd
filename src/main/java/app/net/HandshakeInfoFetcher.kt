/*
 * Probes a server's TLS handshake and reports it as a HandshakeInfo flow. fetchHandshakeInfo
 * forces an https URL on a fixed path and sends one blocking GET through a copy of the client.
 * That copy's event listener records the Handshake when the secure connection ends. After the
 * response is drained and closed, the recorded handshake is emitted and mapped, and mapToAlgoAlias
 * reduces the cipher suite to an alias.
 */
package app.net

import app.injection.defaultLogcat
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import kotlin.io.readBytes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.Call
import okhttp3.Connection
import okhttp3.ConnectionPool
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.closeQuietly
import xyz.liut.logcat.LogLevel

const val handshakeInfoPath = "/koal-okhttp-handshakeInfo"

fun OkHttpClient.fetchHandshakeInfo(url: String): Flow<HandshakeInfo> = flow {
    defaultLogcat.println(LogLevel.INFO, null, "handshakeInfo url = $url", null)
    val newUrl = if (url.lowercase().startsWith("http://")) {
        throw IllegalArgumentException("仅支持 https")
    } else if (url.lowercase().startsWith("https")) {
        url
    } else {
        //不带http、https协议的可以手工添加
        "https://$url"
    }
    val httpUrl = newUrl
        .toHttpUrlOrNull()
        ?.newBuilder()
        ?.encodedPath(handshakeInfoPath)
        ?.build()
        ?: throw IllegalArgumentException("获取握手信息失败, URL 非法")
    var handshakeResult: Handshake? = null
    // A new pool shares no connections with the original client, so this call opens its own
    // connection and the handshake callbacks run for it.
    val clientNew = this@fetchHandshakeInfo.newBuilder()
        .connectionPool(ConnectionPool(maxIdleConnections = 1, 1, TimeUnit.MILLISECONDS))
        .eventListener(object : EventListener() {
            override fun connectionAcquired(call: Call, connection: Connection) {
                super.connectionAcquired(call, connection)
                val socket = connection.socket() as SSLSocket
                defaultLogcat.println(
                    LogLevel.DEBUG,
                    null,
                    "-----------------EnabledCipherSuites-----------------",
                    null
                )
                defaultLogcat.println(
                    LogLevel.DEBUG,
                    null,
                    "${Arrays.toString(socket.enabledCipherSuites)}",
                    null
                )
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                super.secureConnectEnd(call, handshake)
                defaultLogcat.println(
                    LogLevel.DEBUG,
                    null,
                    "-----------------Handshake-----------------",
                    null
                )
                if (handshake == null) {
                    throw IllegalArgumentException("无握手信息，你这是什么操作？")
                }
                defaultLogcat.println(LogLevel.DEBUG, null, handshake, null)
                // execute runs synchronously and this listener is called during it, so the value
                // is set before the emit below reads it.
                handshakeResult = handshake
            }
        })
        .build()

    val request = Request.Builder()
        .url(httpUrl)
        .build()
    val response = clientNew
        .newCall(request)
        .execute()
    // The body is read and thrown away, since only the handshake is needed, and the response is
    // closed even if reading fails.
    try {
        response.body?.byteStream()?.readBytes()
    } finally {
        response.closeQuietly()
    }
    // Fails when no handshake was recorded during the call.
    emit(handshakeResult ?: throw IllegalArgumentException("获取握手信息失败"))
}.map { handshake ->
    HandshakeInfo(
        tlsVersion = handshake.tlsVersion.toString(),
        algo = handshake.mapToAlgoAlias(),
        suite = handshake.cipherSuite.toString()
    )
}

/**
 * 映射到算法别名
 */
private fun Handshake.mapToAlgoAlias(): String {
    val desc = cipherSuite.toString().lowercase(Locale.getDefault())
    return when {
        // Order decides the result. "rsa" is checked first, so
        // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 maps to "RSA". "ecdhe" must come before "ecdh"
        // because every ecdhe name also contains ecdh.
        desc.contains("rsa") -> {
            "RSA"
        }
        desc.contains("ecdhe") -> {
            "ECDHE"
        }
        desc.contains("ecdh") -> {
            "ECDH"
        }
        desc.contains("ecc") -> {
            //未明算法，返回公钥类型
            "ECC"
        }
        desc.contains("sm2") -> {
            "SM2"
        }
        else -> {
            "ECC"
        }
    }
}
