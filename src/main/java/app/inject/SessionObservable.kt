/*
 * Observable base that runs its subclass's collect loop in a closeable IO scope while observed:
 * onStart creates the scope and launches collect, and onStop cancels it and drops the reference.
 * stats lets collect query the local VPN server over HTTP.
 */
package app.inject

import app.http.fetch
import app.scope.CloseableScope
import app.scope.createScope
import com.zentafen.nsagsdk.AbstractObservable
import com.zentafen.nsagvpn.pasovat.Pasovat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SessionObservable<T>: AbstractObservable<T>() {
    abstract suspend fun collect()

    @Volatile
    private var scope: CloseableScope? = null

    @Volatile
    var state = STATE_FREE

    suspend fun stats(nodeId:String? = null): String {
        // A port of -1 means the local server is not up, so no request is attempted.
        if (Pasovat.localServerPort == -1) {
            throw Exception("请求出错： VPN 未就绪")
        }
        try {
            return if (nodeId != null) {
                fetch("http://localhost:${Pasovat.localServerPort}/v2/remotes/${nodeId}/sessions")
            } else {
                fetch("http://localhost:${Pasovat.localServerPort}/v2/service/activities")
            }
        } catch (e: Exception) {
            // Errors are rewrapped with the original as cause.
            throw Exception("请求出错： ${e.message}", e)
        }
    }

    fun startLoop() {
        scope = createScope(Dispatchers.IO)
        scope?.launch {
            collect()
        }
    }

    override fun onStart() {
        super.onStart()
        startLoop()
    }

    override fun onStop() {
        super.onStop()
        scope?.close()
        scope = null
    }

    companion object {
        private const val STATE_FREE = 1
    }
}
