/*
 * Dagger factory that yields SessionHandlerImpl objects, through get() when injected via a
 * provider or through the static newInstance when a SessionManager is already at hand; both paths
 * end in the same constructor call.
 */
package app.inject;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for SessionHandlerImpl. Every get() builds a new service around whatever SessionManager the
 * provider returns at that moment.
 */
public final class SessionHandlerImplFactory implements Factory<SessionHandlerImpl> {
    /**
     * A provider rather than a value, so the SessionManager is resolved at each get() and not when
     * the factory is built.
     */
    public final Provider<SessionManager> serviceManagerProvider;

    public SessionHandlerImplFactory(Provider<SessionManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    public static SessionHandlerImplFactory create(Provider<SessionManager> serviceManagerProvider) {
        return new SessionHandlerImplFactory(serviceManagerProvider);
    }

    public static SessionHandlerImpl newInstance(SessionManager serviceManager) {
        return new SessionHandlerImpl(serviceManager);
    }

    @Override
    public SessionHandlerImpl get() {
        return newInstance(serviceManagerProvider.get());
    }
}
