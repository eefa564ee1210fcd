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
    private final Provider<PolicyRepository> serviceProvider;

    private final Provider<AuthManager> cookieStoreProvider;

    private final Provider<GlobalLoginState> interceptorProvider;

    private final Provider<VpnSessionManager> dataProvider;

    public NsagSdkImplInjector(Provider<PolicyRepository> serviceProvider,
                                  Provider<AuthManager> cookieStoreProvider,
                                  Provider<GlobalLoginState> interceptorProvider,
                                  Provider<VpnSessionManager> dataProvider) {
        this.serviceProvider = serviceProvider;
        this.cookieStoreProvider = cookieStoreProvider;
        this.interceptorProvider = interceptorProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public void injectMembers(NsagSdkImpl instance) {
        // Each provider is asked once per injection, in this order; a provider that throws leaves
        // the later fields unset.
        injectService(instance, serviceProvider.get());
        injectCookieStore(instance, cookieStoreProvider.get());
        injectInterceptor(instance, interceptorProvider.get());
        injectData(instance, dataProvider.get());
    }

    public static MembersInjector<NsagSdkImpl> create(Provider<PolicyRepository> serviceProvider,
                                                      Provider<AuthManager> cookieStoreProvider,
                                                      Provider<GlobalLoginState> interceptorProvider,
                                                      Provider<VpnSessionManager> dataProvider) {
        return new NsagSdkImplInjector(serviceProvider, cookieStoreProvider, interceptorProvider, dataProvider);
    }

    /**
     * Static setters let callers inject a single field; the method names do not match the fields
     * they write (injectCookieStore sets authManager).
     */
    public static void injectService(NsagSdkImpl instance, PolicyRepository service) {
        instance.ppsManager = service;
    }

    public static void injectCookieStore(NsagSdkImpl instance, AuthManager cookieStore) {
        instance.authManager = cookieStore;
    }

    public static void injectInterceptor(NsagSdkImpl instance, GlobalLoginState interceptor) {
        instance.globalLoginState = interceptor;
    }

    public static void injectData(NsagSdkImpl instance, VpnSessionManager data) {
        instance.nsagVpnManager = data;
    }
}
