/*
 * Builds a TicketDaemon from an AuthManager and a TicketsDaemonScheduler. Both providers are
 * stored unresolved. get() asks each provider once, the AuthManager first and then the scheduler,
 * and passes the pair to newInstance(), which constructs a new TicketDaemon every time.
 */
package auth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketDaemonFactory implements Factory<TicketDaemon> {
    private final Provider<AuthManager> authManagerProvider;

    private final Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider;

    public TicketDaemonFactory(Provider<AuthManager> authManagerProvider,
                       Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider) {
        this.authManagerProvider = authManagerProvider;
        this.ticketDaemonSchedulerProvider = ticketDaemonSchedulerProvider;
    }

    @Override
    public TicketDaemon get() {
        // The argument order matches newInstance(AuthManager, TicketsDaemonScheduler), and because
        // the two types differ, swapping them would not compile.
        return newInstance(authManagerProvider.get(), ticketDaemonSchedulerProvider.get());
    }

    public static TicketDaemonFactory create(Provider<AuthManager> authManagerProvider,
                                     Provider<TicketsDaemonScheduler> ticketDaemonSchedulerProvider) {
        return new TicketDaemonFactory(authManagerProvider, ticketDaemonSchedulerProvider);
    }

    public static TicketDaemon newInstance(AuthManager authManager, TicketsDaemonScheduler ticketDaemonScheduler) {
        return new TicketDaemon(authManager, ticketDaemonScheduler);
    }
}
