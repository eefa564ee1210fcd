package app.injection;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a PolicyRepository wrapping a SessionManager. The SessionManager provider is asked only when get()
 * runs, so creating this factory resolves nothing.
 */
public final class PolicyRepositoryFactory implements Factory<PolicyRepository> {
    private final Provider<SessionManager> clientServiceProvider;

    public PolicyRepositoryFactory(Provider<SessionManager> clientServiceProvider) {
        this.clientServiceProvider = clientServiceProvider;
    }

    @Override
    public PolicyRepository get() {
        return newServiceProvider(clientServiceProvider.get());
    }

    public static PolicyRepositoryFactory create(Provider<SessionManager> clientServiceProvider) {
        return new PolicyRepositoryFactory(clientServiceProvider);
    }

    public static PolicyRepository newServiceProvider(SessionManager clientService) {
        PolicyRepository serviceProvider = new PolicyRepository(clientService);
        return serviceProvider;
    }
}
