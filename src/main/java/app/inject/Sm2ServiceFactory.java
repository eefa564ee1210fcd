package app.inject;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for SessionHandlerImpl. Every get() builds a new service around whatever SessionManager the
 * provider returns at that moment.
 */
public final class Sm2ServiceFactory implements Factory<SessionHandlerImpl> {
    public final Provider<SessionManager> keyMaterialProvider;

    public Sm2ServiceFactory(Provider<SessionManager> keyMaterialProvider) {
        this.keyMaterialProvider = keyMaterialProvider;
    }

    public static Sm2ServiceFactory create(Provider<SessionManager> keyMaterialProvider) {
        return new Sm2ServiceFactory(keyMaterialProvider);
    }

    public static SessionHandlerImpl newInstance(SessionManager keyMaterial) {
        return new SessionHandlerImpl(keyMaterial);
    }

    @Override
    public SessionHandlerImpl get() {
        return newInstance(keyMaterialProvider.get());
    }
}
