package app.injection;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces an Auth wrapping a SessionManager. The SessionManager provider is asked only when get()
 * runs, so creating this factory resolves nothing.
 */
public final class ServiceProviderFactory implements Factory<Auth> {
    private final Provider<SessionManager> clientServiceProvider;

    public ServiceProviderFactory(Provider<SessionManager> clientServiceProvider) {
        this.clientServiceProvider = clientServiceProvider;
    }

    @Override
    public Auth get() {
        return newServiceProvider(clientServiceProvider.get());
    }

    public static ServiceProviderFactory create(Provider<SessionManager> clientServiceProvider) {
        return new ServiceProviderFactory(clientServiceProvider);
    }

    public static Auth newServiceProvider(SessionManager clientService) {
        Auth serviceProvider = new Auth(clientService);
        return serviceProvider;
    }
}
