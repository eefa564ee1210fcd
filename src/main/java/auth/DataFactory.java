package auth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a TicketDaemon from an AuthManager and a TicketsDaemonScheduler. AuthManager takes a
 * TicketsDaemonScheduler too; both come from providers, so whether they share one scheduler
 * depends on the binding's scope.
 */
public final class DataFactory implements Factory<TicketDaemon> {
    private final Provider<AuthManager> holderProvider;

    private final Provider<TicketsDaemonScheduler> settingsProvider;

    public DataFactory(Provider<AuthManager> holderProvider,
                       Provider<TicketsDaemonScheduler> settingsProvider) {
        this.holderProvider = holderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TicketDaemon get() {
        // The AuthManager is resolved before the scheduler, following argument order.
        return newData(holderProvider.get(), settingsProvider.get());
    }

    public static DataFactory create(Provider<AuthManager> holderProvider,
                                     Provider<TicketsDaemonScheduler> settingsProvider) {
        return new DataFactory(holderProvider, settingsProvider);
    }

    public static TicketDaemon newData(AuthManager holder, TicketsDaemonScheduler settings) {
        TicketDaemon data = new TicketDaemon(holder, settings);
        return data;
    }
}
