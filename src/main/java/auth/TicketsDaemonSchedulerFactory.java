/*
 * Builds a TicketsDaemonScheduler around the Android Application and reads the Application
 * provider only inside get(), so constructing or creating this factory does not yet need an
 * Application.
 */
package auth;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsDaemonSchedulerFactory implements Factory<TicketsDaemonScheduler> {
    private final Provider<Application> applicationProvider;

    public TicketsDaemonSchedulerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public TicketsDaemonScheduler get() {
        // There is no caching: every get() resolves the provider again and returns a new
        // scheduler.
        return newInstance(applicationProvider.get());
    }

    public static TicketsDaemonSchedulerFactory create(Provider<Application> applicationProvider) {
        return new TicketsDaemonSchedulerFactory(applicationProvider);
    }

    public static TicketsDaemonScheduler newInstance(Application application) {
        return new TicketsDaemonScheduler(application);
    }
}
