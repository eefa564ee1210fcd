/*
 * Dagger factory for ClientHeaderInterceptor, whose only constructor argument is a
 * TerminalInfoProvider; get() serves injection, and newInstance serves callers that already hold
 * one.
 */
package app.net;

import auth.TerminalInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a ClientHeaderInterceptor; the TerminalInfoProvider is fetched from its provider on
 * every get(), not captured at creation time.
 */
public final class ClientHeaderInterceptorFactory implements Factory<ClientHeaderInterceptor> {
    /**
     * A provider of TerminalInfoProvider, not the TerminalInfoProvider itself; get() on it yields
     * the instance passed to the interceptor.
     */
    private final Provider<TerminalInfoProvider> terminalInfoProvider;

    public ClientHeaderInterceptorFactory(Provider<TerminalInfoProvider> terminalInfoProvider) {
        this.terminalInfoProvider = terminalInfoProvider;
    }

    @Override
    public ClientHeaderInterceptor get() {
        return newInstance(terminalInfoProvider.get());
    }

    public static ClientHeaderInterceptorFactory create(Provider<TerminalInfoProvider> terminalInfoProvider) {
        return new ClientHeaderInterceptorFactory(terminalInfoProvider);
    }

    /**
     * Builds the interceptor straight from a TerminalInfoProvider; the provider field plays no
     * part here.
     */
    public static ClientHeaderInterceptor newInstance(TerminalInfoProvider terminalInfo) {
        return new ClientHeaderInterceptor(terminalInfo);
    }
}
