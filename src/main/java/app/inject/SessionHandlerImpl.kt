package app.inject

import app.belvano.remote.SessionManager
import app.injection.debug
import com.zentafen.nsagsdk.exception.getOrThrow
import com.zentafen.nsagvpn.pasovat.Pasovat
import javax.inject.Inject
import javax.inject.Singleton
import json.JsonUtils
import kotlinx.coroutines.runBlocking
import net.brimeza.api.fetchVpnTicket

/**
 * Hands the tunnel its per-node session credential: the VPN ticket that the node issues for this
 * portal session. Pasovat calls session() on its own thread and waits for the answer.
 */
@Singleton
class SessionHandlerImpl @Inject constructor(
    private val serviceManager: SessionManager
) : Pasovat.SessionHandler {

    /**
     * nodeId to node address, set before each start.
     */
    @Volatile
    var nodeMap: Map<String, String> = emptyMap()

    /**
     * The cipher of the last ticket handed out.
     */
    @Volatile
    var cipher: String? = null
        private set

    override fun session(nodeId: String): String? {
        val nodeUrl = nodeMap[nodeId] ?: return null
        val ticket = runBlocking { serviceManager.portalApiOrThrow.fetchVpnTicket(nodeUrl).getOrThrow() }
        cipher = ticket.cipher
        debug(SessionLogTags.SESSION_HANDLER_TAG) { "session $nodeId: ticket ${ticket.id}" }
        return JsonUtils.gson.toJson(ticket)
    }
}
