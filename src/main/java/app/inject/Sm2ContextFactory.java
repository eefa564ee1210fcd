package app.inject;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for VpnSessionManager. get() pulls each dependency from its provider on every call, so
 * every call builds a new manager.
 */
public final class Sm2ContextFactory implements Factory<VpnSessionManager> {
    public final Provider<Sm2Service> engineProvider;

    public final Provider<Context> contextProvider;
    public final Provider<AppStorage> storageProvider;

    public Sm2ContextFactory(Provider<Sm2Service> engineProvider, Provider<Context> contextProvider, Provider<AppStorage> storageProvider) {
        this.engineProvider = engineProvider;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
    }


    public static Sm2ContextFactory create(Provider<Sm2Service> engineProvider, Provider<Context> contextProvider, Provider<AppStorage> storageProvider) {
        return new Sm2ContextFactory(engineProvider, contextProvider, storageProvider);
    }

    /**
     * Static entry point that skips the providers. Arguments go to the constructor in the same
     * order.
     */
    public static VpnSessionManager newInstance(Sm2Service engine, Context ctx, AppStorage storage) {
        return new VpnSessionManager(engine, ctx, storage);
    }

    @Override
    public VpnSessionManager get() {
        return newInstance(engineProvider.get(), contextProvider.get(), storageProvider.get());
    }
}
