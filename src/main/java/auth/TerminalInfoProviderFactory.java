/*
 * Builds a TerminalInfoProvider around the Android Application. The constructor stores the
 * Application provider, which is only consulted when get() runs, once per call, and each call
 * makes a new TerminalInfoProvider.
 */
package auth;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TerminalInfoProviderFactory implements Factory<TerminalInfoProvider> {
    private final Provider<Application> applicationProvider;

    public TerminalInfoProviderFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public TerminalInfoProvider get() {
        return newInstance(applicationProvider.get());
    }

    public static TerminalInfoProviderFactory create(Provider<Application> applicationProvider) {
        return new TerminalInfoProviderFactory(applicationProvider);
    }

    /**
     * Lets callers that already hold the Application skip the provider.
     */
    public static TerminalInfoProvider newInstance(Application application) {
        return new TerminalInfoProvider(application);
    }
}
