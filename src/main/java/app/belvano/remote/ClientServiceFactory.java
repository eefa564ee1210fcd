package app.belvano.remote;

import app.net.HttpClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a SessionManager bound to whatever HttpClientConfig the provider yields at get() time;
 * a new SessionManager is built on every call.
 */
public final class ClientServiceFactory implements Factory<SessionManager> {
    private final Provider<HttpClientConfig> configProvider;

    public ClientServiceFactory(Provider<HttpClientConfig> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public SessionManager get() {
        return newClientService(configProvider.get());
    }

    public static ClientServiceFactory create(Provider<HttpClientConfig> configProvider) {
        return new ClientServiceFactory(configProvider);
    }

    public static SessionManager newClientService(HttpClientConfig config) {
        SessionManager service = new SessionManager(config);
        return service;
    }
}
