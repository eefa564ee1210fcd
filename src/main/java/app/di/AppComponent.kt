/*
 * Declares the singleton-scoped Dagger graph built from NetworkModule and AppModule. Each inject
 * method fills the fields of an instance that was created outside the graph.
 */
package app.di

import app.injection.NsagSdkImpl
import com.zentafen.nsagsdk.sso.TicketsDaemonService
import com.zentafen.nsagsdk.vpn.NsagVpnService
import dagger.Component
import javax.inject.Singleton

/**
 * Dagger @Component：为 NsagSdkImpl / TicketsDaemonService / NsagVpnService 注入依赖。
 */
@Singleton
@Component(
    modules = [
        NetworkModule::class,
        AppModule::class,
    ],
)
interface AppComponent {
    fun injectVpnService(service: NsagVpnService)
    fun injectTicketsDaemon(service: TicketsDaemonService)

    fun injectMain(main: NsagSdkImpl)
}
