/*
 * Dagger-style factory that builds a VpnSessionManager from three providers. get() asks each
 * provider for a value at call time, in the order session handler, context, state observable, and
 * passes them to newInstance, which calls the constructor directly. The static create() and
 * newInstance() let callers build the factory, or the manager itself, without an instance. Each
 * provider is queried on every get(), so whether the parts are shared depends on how those
 * providers are scoped.
 */
package app.inject;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnSessionManagerFactory implements Factory<VpnSessionManager> {
    public final Provider<SessionHandlerImpl> sessionHandlerProvider;

    public final Provider<Context> contextProvider;
    public final Provider<VpnStateObservable> stateObservableProvider;

    public VpnSessionManagerFactory(Provider<SessionHandlerImpl> sessionHandlerProvider, Provider<Context> contextProvider, Provider<VpnStateObservable> stateObservableProvider) {
        this.sessionHandlerProvider = sessionHandlerProvider;
        this.contextProvider = contextProvider;
        this.stateObservableProvider = stateObservableProvider;
    }


    public static VpnSessionManagerFactory create(Provider<SessionHandlerImpl> sessionHandlerProvider, Provider<Context> contextProvider, Provider<VpnStateObservable> stateObservableProvider) {
        return new VpnSessionManagerFactory(sessionHandlerProvider, contextProvider, stateObservableProvider);
    }

    public static VpnSessionManager newInstance(SessionHandlerImpl sessionHandler, Context context, VpnStateObservable stateObservable) {
        return new VpnSessionManager(sessionHandler, context, stateObservable);
    }

    @Override
    public VpnSessionManager get() {
        return newInstance(sessionHandlerProvider.get(), contextProvider.get(), stateObservableProvider.get());
    }
}
