// Stand-in for the native side of Event (libpasovat_jni.so): the same object, with triggerEvent
// handing the event to the tunnel stand-in in PasovatJni instead of loading the native library.
package com.zentafen.nsagvpn.pasovat

object Event {
    const val SERVICE_STARTED: Int = 1
    const val SERVICE_STOPPED: Int = 2
    const val SERVICE_DEAD: Int = 3
    const val TCP_CONNECTED: Int = 4
    const val TCP_DISCONNECTED: Int = 5
    const val SESSION_CREATED: Int = 6
    const val SESSION_INACTIVE_TIMEOUT: Int = 7
    const val SESSION_PARAMETERS_STALE: Int = 8

    private const val PASOVAT_EVENT_START = 1

    /**
     * Android-side events begin at 1000 (1 + 999), well clear of the native codes 1–8.
     */
    const val SCREEN_OFF: Int = PASOVAT_EVENT_START + 999
    const val SCREEN_ON: Int = PASOVAT_EVENT_START + 1000
    const val SWITCH_TO_WIFI: Int = PASOVAT_EVENT_START + 1001
    const val SWITCH_TO_CELLULAR: Int = PASOVAT_EVENT_START + 1002
    const val NETWORK_DISCONNECTED: Int = PASOVAT_EVENT_START + 1003
    private const val ANDROID_EVENT_START = PASOVAT_EVENT_START + 999

    /**
     * Hands an app-side event to the tunnel.
     */
    @JvmStatic
    fun triggerEvent(event: Int) = PasovatJni.onSystemEvent(event)

    interface EventHandler {
        @Throws(InterruptedException::class)
        abstract fun handleEvent(event: Int, data: String?)
    }

    /**
     * There is a single handler slot. Setting a new handler replaces the old one, and null stops
     * delivery.
     */
    @Volatile private var sHandler: EventHandler? = null
    @JvmStatic fun setEventHandler(handler: EventHandler?) {
        sHandler = handler
    }

    @Throws(InterruptedException::class)
    @JvmStatic fun handleEvent(event: Int, data: String?) {
        // The volatile field is read once so a concurrent setEventHandler(null) cannot clear it
        // between the check and the call.
        val handler = sHandler
        if (handler !== null) {
            handler.handleEvent(event, data)
        }
    }
}
