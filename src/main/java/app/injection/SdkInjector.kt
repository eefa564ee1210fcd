package app.injection

import android.content.Context
import com.zentafen.nsagsdk.sso.TicketsDaemonService

/**
 * The SDK's hold on its object graph in the host app: init builds the graph once per process, and
 * the SDK objects handed to it (the api, the ticket job service) get their fields injected.
 */
object SdkInjector {
    fun init(context: Context) {
        AppInjector.init(context)
        if (context is TicketsDaemonService) AppInjector.injector.injectTicketsDaemon(context)
    }

    /**
     * The SDK api that this graph serves; setting it injects its fields.
     */
    var api: NsagSdkImpl? = null
        set(value) {
            field = value
            value?.let { AppInjector.injector.injectMain(it) }
        }
}
