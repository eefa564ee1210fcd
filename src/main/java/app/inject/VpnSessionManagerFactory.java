package app.inject;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for VpnSessionManager. get() pulls each dependency from its provider on every call, so
 * every call builds a new manager.
 */
public final class VpnSessionManagerFactory implements Factory<VpnSessionManager> {
    public final Provider<SessionHandlerImpl> engineProvider;

    public final Provider<Context> contextProvider;
    public final Provider<VpnStateObservable> storageProvider;

    public VpnSessionManagerFactory(Provider<SessionHandlerImpl> engineProvider, Provider<Context> contextProvider, Provider<VpnStateObservable> storageProvider) {
        this.engineProvider = engineProvider;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }


    public static VpnSessionManagerFactory create(Provider<SessionHandlerImpl> engineProvider, Provider<Context> contextProvider, Provider<VpnStateObservable> storageProvider) {
        return new VpnSessionManagerFactory(engineProvider, contextProvider, storageProvider);
    }

    /**
     * Static entry point that skips the providers. Arguments go to the constructor in the same
     * order.
     */
    public static VpnSessionManager newInstance(SessionHandlerImpl engine, Context ctx, VpnStateObservable storage) {
        return new VpnSessionManager(engine, ctx, storage);
    }

    @Override
    public VpnSessionManager get() {
        return newInstance(engineProvider.get(), contextProvider.get(), storageProvider.get());
    }
}
