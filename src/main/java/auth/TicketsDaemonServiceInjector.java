package auth;

import com.zentafen.nsagsdk.sso.TicketsDaemonService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the TicketDaemon into TicketsDaemonService.impl; the service lives in another package,
 * so impl must remain public for this direct assignment to compile.
 */
public final class TicketsDaemonServiceInjector implements MembersInjector<TicketsDaemonService> {
    private final Provider<TicketDaemon> dataProvider;

    public TicketsDaemonServiceInjector(Provider<TicketDaemon> dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void injectMembers(TicketsDaemonService instance) {
        injectData(instance, dataProvider.get());
    }

    public static MembersInjector<TicketsDaemonService> create(Provider<TicketDaemon> dataProvider) {
        return new TicketsDaemonServiceInjector(dataProvider);
    }

    public static void injectData(TicketsDaemonService instance, TicketDaemon data) {
        instance.impl = data;
    }
}
