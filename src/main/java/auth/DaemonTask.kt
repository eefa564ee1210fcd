/*
 * Contract for background tasks started and stopped from coroutines.
 */
package auth

/**
 * 守护任务接口，提供启动与停止
 */
interface DaemonTask {

    suspend fun start()

    suspend fun stop()
}
