// Stand-in for the native tunnel library libpasovat_jni.so, which can't be had here: a Robolectric
// shadow of PasovatJni and Event (robolectric.properties names it for the host), whose @Implementation
// methods are their natives; the rest of Event runs as written.
// start() runs one tunnel the way the service expects: it reads the route table, serves the admin
// HTTP API on localhost with the counters it keeps, reports SERVICE_STARTED, asks the session
// callback for each node, reports SESSION_CREATED and TCP_CONNECTED, and blocks until stop().
// No packets are carried.
package com.zentafen.nsagvpn.pasovat

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

@Implements(PasovatJni::class)
class ShadowPasovatJni {
    companion object {
        private class Tunnel(val nodes: List<String>) {
            val stopped = CountDownLatch(1)
            val sessions = AtomicInteger()
            val establishes = AtomicInteger()
            @Volatile var connected = false

            /** Asks a credential for each node; reports whether every node gave one. */
            fun openSessions(): Boolean = nodes.all { node ->
                PasovatJniCallback.session(node).isNotEmpty().also { if (it) sessions.incrementAndGet() }
            }
        }

        @Volatile
        private var tunnel: Tunnel? = null

        @JvmStatic @Implementation
        @Throws(Exception::class)
        fun start(argv: Array<String>, tunFd: Int) {
            val args = argv.drop(1).associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=') }
            require(args["command"] == "start-mobile-client") { "unknown command ${args["command"]}" }
            require(tunFd >= 0) { "no tun device" }
            val config = JsonParser.parseString(args.getValue("tunnel-config")).asJsonObject
            val routes = JsonParser.parseString(File(config["route-table-file"].asString).readText()).asJsonArray
            val nodes = routes.mapNotNull { it.asJsonObject["access"]?.asJsonObject?.get("nodeId")?.asString }.distinct()
            val t = Tunnel(nodes)
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), args.getValue("admin-port").toInt()), 0)
            server.createContext("/v2/") { ex ->
                val path = ex.requestURI.path
                val body = when {
                    path == "/v2/service/activities" ->
                        """{"id":"1","apiVersion":"2","data":{"id":"0","session_count":"${t.sessions.get()}","tcp_establishes":"${t.establishes.get()}","tcp_established":"${if (t.connected) 1 else 0}"}}"""
                    path.startsWith("/v2/remotes/") && path.endsWith("/sessions") && path.split('/')[3] in nodes ->
                        """{"id":"1","apiVersion":"2","data":{"start_index":0,"total":1,"items":[{"remote_id":"${path.split('/')[3]}"}]}}"""
                    else -> null
                }
                val bytes = (body ?: """{"id":"1","apiVersion":"2","error":{"code":404,"message":"not found"}}""").toByteArray()
                ex.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            server.start()
            tunnel = t
            try {
                Event.handleEvent(Event.SERVICE_STARTED, null)
                connect(t)
                t.stopped.await()
            } finally {
                tunnel = null
                server.stop(0)
            }
            Event.handleEvent(Event.SERVICE_STOPPED, null)
        }

        private fun connect(t: Tunnel) {
            if (t.openSessions()) {
                Event.handleEvent(Event.SESSION_CREATED, null)
                t.connected = true
                t.establishes.incrementAndGet()
                Event.handleEvent(Event.TCP_CONNECTED, null)
            } else {
                Event.handleEvent(Event.TCP_DISCONNECTED, "no session")
            }
        }

        /** A system event from the app: the network went away or came back. */
        internal fun onSystemEvent(event: Int) {
            val t = tunnel ?: return
            when (event) {
                Event.NETWORK_DISCONNECTED -> if (t.connected) {
                    t.connected = false
                    Event.handleEvent(Event.TCP_DISCONNECTED, "network lost")
                }
                Event.SWITCH_TO_WIFI, Event.SWITCH_TO_CELLULAR -> {
                    t.connected = false
                    connect(t)
                }
            }
        }

        @JvmStatic @Implementation
        @Throws(Exception::class)
        fun stop(argv: Array<String>) {
            require(argv.last() == "--command=stop-mobile-client")
            tunnel?.stopped?.countDown()
        }

        @JvmStatic @Implementation
        fun version(): String = "pasovat stand-in 1.0"
    }
}

@Implements(Event::class)
class ShadowEvent {
    companion object {
        /** Hands an app-side event to the tunnel. */
        @JvmStatic @Implementation
        fun triggerEvent(event: Int) = ShadowPasovatJni.onSystemEvent(event)
    }
}
