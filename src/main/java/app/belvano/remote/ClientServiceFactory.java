package app.belvano.remote;

import app.net.HttpClientManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a SessionManager bound to whatever HttpClientManager the provider yields at get() time;
 * a new SessionManager is built on every call.
 */
public final class ClientServiceFactory implements Factory<SessionManager> {
    private final Provider<HttpClientManager> configProvider;

    public ClientServiceFactory(Provider<HttpClientManager> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public SessionManager get() {
        return newClientService(configProvider.get());
    }

    public static ClientServiceFactory create(Provider<HttpClientManager> configProvider) {
        return new ClientServiceFactory(configProvider);
    }

    public static SessionManager newClientService(HttpClientManager config) {
        SessionManager service = new SessionManager(config);
        return service;
    }
}
