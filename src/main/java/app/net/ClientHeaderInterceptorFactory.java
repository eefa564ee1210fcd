package app.net;

import auth.TerminalInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a ClientHeaderInterceptor; the TerminalInfoProvider is fetched from its provider on
 * every get(), not captured at creation time.
 */
public final class ClientHeaderInterceptorFactory implements Factory<ClientHeaderInterceptor> {
    private final Provider<TerminalInfoProvider> authProvider;

    public ClientHeaderInterceptorFactory(Provider<TerminalInfoProvider> authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public ClientHeaderInterceptor get() {
        return newService(authProvider.get());
    }

    public static ClientHeaderInterceptorFactory create(Provider<TerminalInfoProvider> authProvider) {
        return new ClientHeaderInterceptorFactory(authProvider);
    }

    public static ClientHeaderInterceptor newService(TerminalInfoProvider auth) {
        ClientHeaderInterceptor service = new ClientHeaderInterceptor(auth);
        return service;
    }
}
