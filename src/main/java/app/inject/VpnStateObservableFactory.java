/*
 * Dagger factory for VpnStateObservable, whose only dependency is the Application it registers its
 * broadcast receiver on.
 */
package app.inject;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for VpnStateObservable. Each get() builds a fresh instance bound to the Application from the
 * provider.
 */
public final class VpnStateObservableFactory implements Factory<VpnStateObservable> {
    /**
     * Stored unresolved; the Application is fetched only when get() runs.
     */
    public final Provider<Application> applicationProvider;

    public VpnStateObservableFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static VpnStateObservableFactory create(Provider<Application> applicationProvider) {
        return new VpnStateObservableFactory(applicationProvider);
    }

    /**
     * Lets callers that already hold an Application build the observable without a provider.
     */
    public static VpnStateObservable newInstance(Application application) {
        return new VpnStateObservable(application);
    }

    @Override
    public VpnStateObservable get() {
        return newInstance(applicationProvider.get());
    }
}
