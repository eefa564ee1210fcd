package app.inject;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for SessionHandlerImpl. Every get() builds a new service around whatever SessionManager the
 * provider returns at that moment.
 */
public final class SessionHandlerImplFactory implements Factory<SessionHandlerImpl> {
    public final Provider<SessionManager> keyMaterialProvider;

    public SessionHandlerImplFactory(Provider<SessionManager> keyMaterialProvider) {
        this.keyMaterialProvider = keyMaterialProvider;
    }

    public static SessionHandlerImplFactory create(Provider<SessionManager> keyMaterialProvider) {
        return new SessionHandlerImplFactory(keyMaterialProvider);
    }

    public static SessionHandlerImpl newInstance(SessionManager keyMaterial) {
        return new SessionHandlerImpl(keyMaterial);
    }

    @Override
    public SessionHandlerImpl get() {
        return newInstance(keyMaterialProvider.get());
    }
}
