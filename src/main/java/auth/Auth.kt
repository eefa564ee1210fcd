package auth

import app.belvano.remote.SessionManager
import com.zentafen.nsagsdk.remote.entity.TGTStatusBean

/**
 * A login session as AuthManager drives it: start logs in (a TGT, then the portal session), stop
 * logs out, renew asks a new service ticket on the TGT to keep both alive.
 */
interface Auth : DaemonTask {
    var tgtId: String?

    /**
     * Logs in by this session's kind and returns the TGT.
     */
    suspend fun fetchTgt(): String

    suspend fun performRefresh()

    suspend fun performLogout()

    fun getServiceManager(): SessionManager

    suspend fun renew()

    suspend fun queryTgtStatus(): TGTStatusBean

    override suspend fun start() = performRefresh()

    override suspend fun stop() = performLogout()
}
