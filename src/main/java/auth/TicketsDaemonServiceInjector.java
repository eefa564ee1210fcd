/*
 * Fills the impl field of an existing TicketsDaemonService with a TicketDaemon. injectMembers()
 * pulls one TicketDaemon from the provider and delegates to injectImpl(), which assigns it
 * directly.
 */
package auth;

import com.zentafen.nsagsdk.sso.TicketsDaemonService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketsDaemonServiceInjector implements MembersInjector<TicketsDaemonService> {
    private final Provider<TicketDaemon> implProvider;

    public TicketsDaemonServiceInjector(Provider<TicketDaemon> implProvider) {
        this.implProvider = implProvider;
    }

    @Override
    public void injectMembers(TicketsDaemonService instance) {
        injectImpl(instance, implProvider.get());
    }

    public static MembersInjector<TicketsDaemonService> create(Provider<TicketDaemon> implProvider) {
        return new TicketsDaemonServiceInjector(implProvider);
    }

    public static void injectImpl(TicketsDaemonService instance, TicketDaemon impl) {
        // This is a direct field write, so impl must be accessible from this package, and any
        // earlier value is replaced.
        instance.impl = impl;
    }
}
