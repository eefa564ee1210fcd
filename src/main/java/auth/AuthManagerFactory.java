/*
 * Dagger factory for AuthManager: it keeps eight providers, get() resolves them and passes the
 * results to newInstance, and newInstance calls the AuthManager constructor with them in the same
 * order. create and the constructor only store providers, so making the factory resolves no
 * dependency.
 */
package auth;

import android.app.Application;

import app.belvano.remote.SessionManager;

import app.net.SslContextFactory;

import dagger.internal.Factory;

import di.application.KeyServiceRouter;

import java.net.CookieStore;

import javax.inject.Provider;

/**
 * Produces an AuthManager from eight dependencies spanning the network layer, cookie storage, the
 * Android Application and ticket scheduling; a new AuthManager is built on each get().
 */
public final class AuthManagerFactory implements Factory<AuthManager> {
    /**
     * SessionManager also feeds SessionHandlerImplFactory and PolicyRepositoryFactory; whether
     * they all share one instance depends on how the binding is scoped.
     */
    private final Provider<SessionManager> serviceManagerProvider;

    /**
     * This is java.net.CookieStore, a different type from the okhttp3.CookieJar given to
     * HttpClientManager, so the two come from separate bindings.
     */
    private final Provider<CookieStore> cookieStoreProvider;

    /**
     * KeyServiceRouter comes from di.application; this factory only forwards it to AuthManager.
     */
    private final Provider<KeyServiceRouter> keyServiceRouterProvider;

    /**
     * SslContextFactoryFactory builds a new SslContextFactory on each get(), so unless the binding
     * is scoped, this one and the one given to HttpClientManager are separate instances.
     */
    private final Provider<SslContextFactory> sslContextToolProvider;

    /**
     * GlobalLoginState is the same type NsagSdkImplInjector writes into
     * NsagSdkImpl.globalLoginState.
     */
    private final Provider<GlobalLoginState> loginStateProvider;

    /**
     * The Application is the same type VpnStateObservableFactory supplies, the process-wide
     * context rather than an activity.
     */
    private final Provider<Application> applicationProvider;

    /**
     * Supplies a TerminalInfoProvider, the same type ClientHeaderInterceptorFactory uses to build
     * its interceptor.
     */
    private final Provider<TerminalInfoProvider> terminalInfoProviderProvider;

    private final Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider;

    /**
     * Each parameter has its own type, so pairing a provider with the wrong field fails to compile
     * instead of crossing dependencies.
     */
    public AuthManagerFactory(Provider<SessionManager> serviceManagerProvider,
                                     Provider<CookieStore> cookieStoreProvider,
                                     Provider<KeyServiceRouter> keyServiceRouterProvider,
                                     Provider<SslContextFactory> sslContextToolProvider,
                                     Provider<GlobalLoginState> loginStateProvider,
                                     Provider<Application> applicationProvider,
                                     Provider<TerminalInfoProvider> terminalInfoProviderProvider,
                                     Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.cookieStoreProvider = cookieStoreProvider;
        this.keyServiceRouterProvider = keyServiceRouterProvider;
        this.sslContextToolProvider = sslContextToolProvider;
        this.loginStateProvider = loginStateProvider;
        this.applicationProvider = applicationProvider;
        this.terminalInfoProviderProvider = terminalInfoProviderProvider;
        this.ticketDaemonSchedulerProvider = ticketDaemonSchedulerProvider;
    }

    @Override
    public AuthManager get() {
        // Providers are resolved left to right in parameter order, each exactly once per call; an
        // exception from one means the later ones are never asked.
        return newInstance(serviceManagerProvider.get(), cookieStoreProvider.get(), keyServiceRouterProvider.get(), sslContextToolProvider.get(), loginStateProvider.get(), applicationProvider.get(), terminalInfoProviderProvider.get(), ticketDaemonSchedulerProvider.get());
    }

    /**
     * Mirrors the constructor with the same parameter order and adds no checks or caching of its
     * own.
     */
    public static AuthManagerFactory create(Provider<SessionManager> serviceManagerProvider,
                                                   Provider<CookieStore> cookieStoreProvider,
                                                   Provider<KeyServiceRouter> keyServiceRouterProvider,
                                                   Provider<SslContextFactory> sslContextToolProvider,
                                                   Provider<GlobalLoginState> loginStateProvider,
                                                   Provider<Application> applicationProvider,
                                                   Provider<TerminalInfoProvider> terminalInfoProviderProvider,
                                                   Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider) {
        return new AuthManagerFactory(serviceManagerProvider, cookieStoreProvider, keyServiceRouterProvider, sslContextToolProvider, loginStateProvider, applicationProvider, terminalInfoProviderProvider, ticketDaemonSchedulerProvider);
    }

    /**
     * Argument order must match the AuthManager constructor.
     */
    public static AuthManager newInstance(SessionManager serviceManager,
                                             CookieStore cookieStore,
                                             KeyServiceRouter keyServiceRouter,
                                             SslContextFactory sslContextTool,
                                             GlobalLoginState loginState,
                                             Application application,
                                             TerminalInfoProvider terminalInfoProvider,
                                             TicketsDaemonScheduler ticketDaemonScheduler) {
        // Values pass through untouched: this class checks none of them, so how a null from a
        // provider is treated is up to AuthManager.
        return new AuthManager(serviceManager, cookieStore, keyServiceRouter, sslContextTool, loginState, application, terminalInfoProvider, ticketDaemonScheduler);
    }
}
