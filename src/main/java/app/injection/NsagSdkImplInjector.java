/*
 * Dagger members injector for NsagSdkImpl: it holds one provider per field, injectMembers resolves
 * each provider and hands the value to the matching static inject method, and that method writes
 * the field. create and the constructor only store providers, so nothing is resolved before
 * injectMembers runs.
 */
package app.injection;

import app.inject.VpnSessionManager;

import auth.AuthManager;
import auth.GlobalLoginState;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills four fields of an existing NsagSdkImpl rather than constructing it; the fields are
 * assigned directly, so they must stay non-private and visible from app.injection.
 */
public final class NsagSdkImplInjector implements MembersInjector<NsagSdkImpl> {
    /**
     * Providers, not values, are kept, so each injectMembers call asks them again and gets
     * whatever they return at that moment.
     */
    private final Provider<PolicyRepository> ppsManagerProvider;

    private final Provider<AuthManager> authManagerProvider;

    private final Provider<GlobalLoginState> globalLoginStateProvider;

    /**
     * Feeds the field nsagVpnManager, whose type is VpnSessionManager;
     * VpnSessionManagerFactory.get() builds a new manager on each call.
     */
    private final Provider<VpnSessionManager> nsagVpnManagerProvider;

    public NsagSdkImplInjector(Provider<PolicyRepository> ppsManagerProvider,
                                  Provider<AuthManager> authManagerProvider,
                                  Provider<GlobalLoginState> globalLoginStateProvider,
                                  Provider<VpnSessionManager> nsagVpnManagerProvider) {
        this.ppsManagerProvider = ppsManagerProvider;
        this.authManagerProvider = authManagerProvider;
        this.globalLoginStateProvider = globalLoginStateProvider;
        this.nsagVpnManagerProvider = nsagVpnManagerProvider;
    }

    @Override
    public void injectMembers(NsagSdkImpl instance) {
        // Each provider is asked once per injection, in this order; a provider that throws leaves
        // the later fields unset.
        injectPpsManager(instance, ppsManagerProvider.get());
        injectAuthManager(instance, authManagerProvider.get());
        injectGlobalLoginState(instance, globalLoginStateProvider.get());
        injectNsagVpnManager(instance, nsagVpnManagerProvider.get());
    }

    /**
     * Returns the MembersInjector interface rather than this class, so callers reach only
     * injectMembers.
     */
    public static MembersInjector<NsagSdkImpl> create(Provider<PolicyRepository> ppsManagerProvider,
                                                      Provider<AuthManager> authManagerProvider,
                                                      Provider<GlobalLoginState> globalLoginStateProvider,
                                                      Provider<VpnSessionManager> nsagVpnManagerProvider) {
        return new NsagSdkImplInjector(ppsManagerProvider, authManagerProvider, globalLoginStateProvider, nsagVpnManagerProvider);
    }

    /**
     * Static setters let callers inject a single field.
     */
    public static void injectPpsManager(NsagSdkImpl instance, PolicyRepository ppsManager) {
        // Plain assignment with no null check: a null from a provider is stored as is, and a
        // second call replaces the earlier value.
        instance.ppsManager = ppsManager;
    }

    public static void injectAuthManager(NsagSdkImpl instance, AuthManager authManager) {
        instance.authManager = authManager;
    }

    public static void injectGlobalLoginState(NsagSdkImpl instance, GlobalLoginState globalLoginState) {
        instance.globalLoginState = globalLoginState;
    }

    public static void injectNsagVpnManager(NsagSdkImpl instance, VpnSessionManager nsagVpnManager) {
        instance.nsagVpnManager = nsagVpnManager;
    }
}
