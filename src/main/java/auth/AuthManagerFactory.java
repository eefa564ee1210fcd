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
    private final Provider<SessionManager> clientServiceProvider;

    /**
     * This is java.net.CookieStore, a different type from the okhttp3.CookieJar given to
     * HttpClientConfig, so the two come from separate bindings.
     */
    private final Provider<CookieStore> cookieStoreProvider;

    private final Provider<KeyServiceRouter> interceptorProvider;

    private final Provider<SslContextFactory> serviceProvider;

    private final Provider<GlobalLoginState> configProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<TerminalInfoProvider> settingsProvider;

    private final Provider<TicketsDaemonScheduler> dataProvider;

    public AuthManagerFactory(Provider<SessionManager> clientServiceProvider,
                                     Provider<CookieStore> cookieStoreProvider,
                                     Provider<KeyServiceRouter> interceptorProvider,
                                     Provider<SslContextFactory> serviceProvider,
                                     Provider<GlobalLoginState> configProvider,
                                     Provider<Application> applicationProvider,
                                     Provider<TerminalInfoProvider> settingsProvider,
                                     Provider<TicketsDaemonScheduler> dataProvider) {
        this.clientServiceProvider = clientServiceProvider;
        this.cookieStoreProvider = cookieStoreProvider;
        this.interceptorProvider = interceptorProvider;
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public AuthManager get() {
        // Providers are resolved left to right in parameter order, each exactly once per call; an
        // exception from one means the later ones are never asked.
        return newAuthManager(clientServiceProvider.get(), cookieStoreProvider.get(), interceptorProvider.get(), serviceProvider.get(), configProvider.get(), applicationProvider.get(), settingsProvider.get(), dataProvider.get());
    }

    public static AuthManagerFactory create(Provider<SessionManager> clientServiceProvider,
                                                   Provider<CookieStore> cookieStoreProvider,
                                                   Provider<KeyServiceRouter> interceptorProvider,
                                                   Provider<SslContextFactory> serviceProvider,
                                                   Provider<GlobalLoginState> configProvider,
                                                   Provider<Application> applicationProvider,
                                                   Provider<TerminalInfoProvider> settingsProvider,
                                                   Provider<TicketsDaemonScheduler> dataProvider) {
        return new AuthManagerFactory(clientServiceProvider, cookieStoreProvider, interceptorProvider, serviceProvider, configProvider, applicationProvider, settingsProvider, dataProvider);
    }

    /**
     * Argument order must match the AuthManager constructor; several parameter names do not
     * describe their types (interceptor is a KeyServiceRouter, service an SslContextFactory), so
     * go by type when editing.
     */
    public static AuthManager newAuthManager(SessionManager clientService,
                                             CookieStore cookieStore,
                                             KeyServiceRouter interceptor,
                                             SslContextFactory service,
                                             GlobalLoginState config,
                                             Application application,
                                             TerminalInfoProvider settings,
                                             TicketsDaemonScheduler data) {
        return new AuthManager(clientService, cookieStore, interceptor, service, config, application, settings, data);
    }
}
