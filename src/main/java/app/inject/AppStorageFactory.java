package app.inject;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for AppStorage. Each get() builds a fresh instance bound to the Application from the
 * provider.
 */
public final class AppStorageFactory implements Factory<AppStorage> {
    public final Provider<Application> applicationProvider;

    public AppStorageFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AppStorageFactory create(Provider<Application> applicationProvider) {
        return new AppStorageFactory(applicationProvider);
    }

    public static AppStorage newInstance(Application application) {
        return new AppStorage(application);
    }

    @Override
    public AppStorage get() {
        return newInstance(applicationProvider.get());
    }
}
