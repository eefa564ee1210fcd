package app.injection;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a PolicyRepository wrapping a SessionManager. The SessionManager provider is asked only when get()
 * runs, so creating this factory resolves nothing.
 */
public final class PolicyRepositoryFactory implements Factory<PolicyRepository> {
    private final Provider<SessionManager> serviceManagerProvider;

    public PolicyRepositoryFactory(Provider<SessionManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public PolicyRepository get() {
        return newInstance(serviceManagerProvider.get());
    }

    public static PolicyRepositoryFactory create(Provider<SessionManager> serviceManagerProvider) {
        return new PolicyRepositoryFactory(serviceManagerProvider);
    }

    public static PolicyRepository newInstance(SessionManager serviceManager) {
        return new PolicyRepository(serviceManager);
    }
}
