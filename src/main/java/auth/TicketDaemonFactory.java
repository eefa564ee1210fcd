package auth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a TicketDaemon from an AuthManager and a TicketsDaemonScheduler. AuthManager takes a
 * TicketsDaemonScheduler too; both come from providers, so whether they share one scheduler
 * depends on the binding's scope.
 */
public final class TicketDaemonFactory implements Factory<TicketDaemon> {
    private final Provider<AuthManager> holderProvider;

    private final Provider<TicketsDaemonScheduler> settingsProvider;

    public TicketDaemonFactory(Provider<AuthManager> holderProvider,
                       Provider<TicketsDaemonScheduler> settingsProvider) {
        this.holderProvider = holderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TicketDaemon get() {
        // The AuthManager is resolved before the scheduler, following argument order.
        return newData(holderProvider.get(), settingsProvider.get());
    }

    public static TicketDaemonFactory create(Provider<AuthManager> holderProvider,
                                     Provider<TicketsDaemonScheduler> settingsProvider) {
        return new TicketDaemonFactory(holderProvider, settingsProvider);
    }

    public static TicketDaemon newData(AuthManager holder, TicketsDaemonScheduler settings) {
        TicketDaemon data = new TicketDaemon(holder, settings);
        return data;
    }
}
