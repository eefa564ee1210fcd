/*
 * Starts and stops the native VPN engine by passing it an argument array built like a command
 * line. launch picks a local admin port, records a matching stop array, then blocks inside
 * PasovatJni.start until the engine returns, after which the port resets to -1. stop replays the
 * recorded array with the stop command, so it does nothing until launch has run once. Session
 * credentials reach the engine through the handler stored in PasovatJniCallback.
 */
package com.zentafen.nsagvpn.pasovat

import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.Socket
import kotlin.random.Random

object Pasovat {
    private const val TAG = "Pasovat"
    private const val SERVER_PORT = 60443
    @Volatile private var stopParam: Array<String>? = null


    @Volatile @JvmStatic var localServerPort: Int = -1
       private set

    // 启动 Pasovat (阻塞调用)
    @Throws(Exception::class)
    fun launch(tunnelConfigFile: String, errorLogFile: String, errorLogLevel: LogLevel, fd: Int, tunnelCount: Int = 1) {
        // A port that is already set is reused; otherwise the fixed port is probed first, then
        // random ones.
        if (localServerPort == -1) {
            localServerPort = findIdlePort()
        }
        // The shared-memory path and the scoreboard handle file both live in the directory that
        // holds the tunnel config file.
        val shmPath = File(tunnelConfigFile).parent
        val param = arrayOf(
            "vpn_master",
            "--admin-port=${localServerPort}",
            "--tunnel-count=$tunnelCount",
            "--errorlog-file=$errorLogFile",
            "--errorlog-level=${errorLogLevel.level()}",
            "--tunnel-config=" + """
            {
                "route-table-file": "$tunnelConfigFile",
                "mobile-shm-path": "$shmPath",
                "scoreboard-handle-file": "${File(shmPath, "scoreboard.handle")}",
                "tun-type": "handletun"
            }
        """.trimIndent(),
            "--command=start-mobile-client"
        )
        // Identical to param except for its final command, so stop addresses the same admin port
        // and tunnel config.
        stopParam = param.clone().apply { this[this.lastIndex] = "--command=stop-mobile-client" }
        Log.i(TAG, "launch param: " + TextUtils.join("\n", param))
        PasovatJni.start(param, fd)
        // 复位端口
        localServerPort = -1
    }

    // 停止 Pasovat
    @Throws(Exception::class)
    fun stop() {
        stopParam?.let { PasovatJni.stop(it) }
    }

    interface SessionHandler {
            // 此处为 Pasovat 提供 session security 临时凭证(阻塞调用)
            @Throws(IOException::class)
            fun session(nodeId: String): String?
        }

    fun setSessionCallback(sessionHandler: SessionHandler?) {
        PasovatJniCallback.sessionHandler = sessionHandler
    }

    fun version(): String = PasovatJni.version()

    /**
     * 查找可用端口
     * 先检查 SERVER_PORT 是否可用 否则随机端口最多尝试11次
     * */
    @Throws(Exception::class)
    private fun findIdlePort(): Int {
        if (idleCheck(SERVER_PORT)) return SERVER_PORT else {
            var retry = 0
            while (true){
                retry ++
                Random.nextInt(1000,10000).let {
                    if (idleCheck(it)) return it
                }
                if(retry > 10) break
            }
        }
        throw Exception("未找到空闲端口")
    }

    /**
     * 判断端口是否空闲: 用socket试连, 连接成功说明端口被占用, 连接被拒绝说明空闲
     * */
    private fun idleCheck(port: Int): Boolean {
        try {
            val s = Socket("127.0.0.1", port)
            s.close()
            return false
        } catch (e: Exception) {
            // Only a refused connection counts as idle; a timeout or any other error is treated as
            // busy.
            return e is ConnectException
        }
    }
}
