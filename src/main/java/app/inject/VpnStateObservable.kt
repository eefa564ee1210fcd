/*
 * Turns VpnState broadcasts into observable updates: onStart registers one receiver on the
 * Application for every state's action, the receiver maps each intent back to a VpnState and
 * notifies observers, and onStop unregisters that same receiver.
 */
package app.inject

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.zentafen.nsagsdk.AbstractObservable
import com.zentafen.nsagsdk.VpnState
import com.zentafen.nsagsdk.VpnState.Companion.action
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The VPN state for observers: NsagVpnService broadcasts each change, and while anyone observes,
 * each broadcast becomes an update.
 */
@Singleton
class VpnStateObservable @Inject constructor(
    private val application: Application
) : AbstractObservable<VpnState>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // fromAction yields null for an action it does not map, and such an intent notifies
            // nobody.
            VpnState.fromAction(intent.action)?.let { notify(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter().apply { VpnState.values().forEach { addAction(it.action) } }
        // RECEIVER_NOT_EXPORTED exists from API 33; with it, broadcasts from other apps do not
        // reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            application.registerReceiver(receiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        application.unregisterReceiver(receiver)
    }
}
