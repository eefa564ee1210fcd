/*
 * Builds the application's object graph from one AppModule and uses it to fill injection targets.
 * initialize creates one provider per dependency, in dependency order. Providers wrapped in
 * DoubleCheck.provider build their object on first get and return that same instance afterwards;
 * the others run their factory on every get. Only providers exist after construction, and the
 * inject methods call get, which builds whatever chain of objects the target needs. The nested
 * builder is the entry point and insists on an AppModule.
 */
package app.di;

import app.inject.VpnStateObservableFactory;
import app.inject.VpnSessionManagerFactory;
import app.inject.SessionHandlerImplFactory;
import app.inject.SessionHandlerImpl;
import app.inject.VpnSessionManager;
import app.inject.VpnStateObservable;

import app.net.ClientHeaderInterceptor;
import app.net.AcceptHeaderInterceptorFactory;
import app.net.SslContextFactoryFactory;
import app.net.HttpClientManagerFactory;
import app.net.HttpClientManager;
import app.net.ClientHeaderInterceptorFactory;

import app.belvano.remote.ClientServiceFactory;
import app.belvano.remote.SessionManager;

import app.injection.NsagSdkImplInjector;
import app.injection.NsagSdkImpl;
import app.injection.PolicyRepository;
import app.injection.PolicyRepositoryFactory;

import auth.AuthManager;
import auth.AuthManagerFactory;
import auth.LoginStateInterceptorFactory;
import auth.GlobalLoginStateFactory;
import auth.TicketDaemonFactory;
import auth.GlobalLoginState;
import auth.LoginStateInterceptor;
import auth.TicketsDaemonSchedulerFactory;
import auth.TerminalInfoProvider;
import auth.TicketDaemon;
import auth.TicketsDaemonScheduler;
import auth.TicketsDaemonServiceInjector;

import di.application.PkiKeyServiceFactory;
import di.application.P12KeyServiceFactory;
import di.application.SmfKeyServiceFactory;
import di.application.KeyServiceRouterFactory;
import di.application.KeyServiceRouter;
import di.application.PkiKeyService;

import com.zentafen.nsagsdk.sso.TicketsDaemonService;
import com.zentafen.nsagsdk.vpn.NsagVpnService;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.net.CookieStore;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.logging.HttpLoggingInterceptor;

public final class DaggerAppComponent implements AppComponent {
  public Provider<Application> applicationProvider;

  public Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public Provider<Cache> cacheProvider;

  public Provider<CookieStore> cookieStoreProvider;

  public Provider<CookieJar> cookieJarProvider;

  /**
   * One cached login state, so the login interceptor, AuthManager and NsagSdkImpl all receive the
   * same instance.
   */
  public Provider<GlobalLoginState> globalLoginStateProvider;

  public Provider<TerminalInfoProvider> terminalInfoProvider;

  public Provider<ClientHeaderInterceptor> clientHeaderInterceptorProvider;

  public Provider<LoginStateInterceptor> loginStateInterceptorProvider;

  public Provider<HttpClientManager> httpClientManagerProvider;

  public Provider<SessionManager> sessionManagerProvider;

  public Provider<PolicyRepository> policyRepositoryProvider;

  public Provider<PkiKeyService> pkiKeyServiceProvider;

  public Provider<KeyServiceRouter> keyServiceRouterProvider;

  public Provider<TicketsDaemonScheduler> ticketsDaemonSchedulerProvider;

  public Provider<SessionHandlerImpl> sessionHandlerImplProvider;

  public Provider<Context> contextProvider;

  public Provider<VpnSessionManager> vpnSessionManagerProvider;

  public Provider<VpnStateObservable> vpnStateObservableProvider;

  public Provider<AuthManager> authManagerProvider;

  public Provider<TicketDaemon> ticketDaemonProvider;

  public final DaggerAppComponent component;

  /**
   * Wires every provider before returning, so the inject methods can be called right after
   * construction.
   */
  public DaggerAppComponent(AppModule applicationModuleParam) {
    this.component = this;

    initialize(applicationModuleParam);
  }

  /**
   * Entry point: set applicationModule on the builder, then call build.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters here. Each factory captures the provider fields it is given at the moment it is
   * created, so a provider must be assigned before any later one that takes it; a field passed
   * before assignment would be captured as null.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final AppModule applicationModuleParam) {

    this.applicationProvider = ApplicationFactory.create(applicationModuleParam);
    // DoubleCheck makes this lazy and single: the first get builds the interceptor, and every
    // later get returns that same object.
    this.loggingInterceptorProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create());
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(applicationProvider));
    this.cookieStoreProvider = DoubleCheck.provider(CookieStoreFactory.create());
    this.cookieJarProvider = DoubleCheck.provider(CookieJarFactory.create(cookieStoreProvider));
    this.globalLoginStateProvider = DoubleCheck.provider(GlobalLoginStateFactory.create());
    this.terminalInfoProvider =
        DoubleCheck.provider(auth.TerminalInfoProviderFactory.create(applicationProvider));
    // Not wrapped in DoubleCheck, so nothing at this level caches the interceptor.
    this.clientHeaderInterceptorProvider = ClientHeaderInterceptorFactory.create(terminalInfoProvider);
    this.loginStateInterceptorProvider =
        LoginStateInterceptorFactory.create(globalLoginStateProvider);
    // The single HttpClientManager takes seven providers; the Accept-header and SSL-context
    // factories are created inline rather than kept in fields.
    this.httpClientManagerProvider =
        DoubleCheck.provider(HttpClientManagerFactory.create(cookieJarProvider, cacheProvider,
            loggingInterceptorProvider, AcceptHeaderInterceptorFactory.create(), clientHeaderInterceptorProvider,
            loginStateInterceptorProvider, SslContextFactoryFactory.create()));
    // Sits on top of the cached HttpClientManager, and is cached itself, so every consumer of this
    // provider gets the same SessionManager.
    this.sessionManagerProvider =
        DoubleCheck.provider(ClientServiceFactory.create(httpClientManagerProvider));
    this.policyRepositoryProvider =
        DoubleCheck.provider(PolicyRepositoryFactory.create(sessionManagerProvider));
    // Also unscoped. Only the scoped authManagerProvider uses them.
    this.pkiKeyServiceProvider =
            PkiKeyServiceFactory.create(applicationProvider);
    // Combines the P12, SMF and PKI key service providers; the first two factories are built
    // inline.
    this.keyServiceRouterProvider =
        KeyServiceRouterFactory.create(P12KeyServiceFactory.create(),
            SmfKeyServiceFactory.create(), pkiKeyServiceProvider);
    this.ticketsDaemonSchedulerProvider = DoubleCheck.provider(TicketsDaemonSchedulerFactory.create(applicationProvider));
    // Cached. It shares the session manager, cookie store, login state, terminal info and
    // scheduler instances with the rest of the graph, because those providers are all
    // DoubleCheck-wrapped.
    this.authManagerProvider =
        DoubleCheck.provider(AuthManagerFactory.create(sessionManagerProvider, cookieStoreProvider,
            keyServiceRouterProvider, SslContextFactoryFactory.create(), globalLoginStateProvider, applicationProvider,
            terminalInfoProvider, ticketsDaemonSchedulerProvider));
    this.sessionHandlerImplProvider = DoubleCheck.provider(SessionHandlerImplFactory.create(sessionManagerProvider));
    // Uncached: each get asks AppModule for the Context.
    this.contextProvider = ContextFactory.create(applicationModuleParam);
    this.vpnStateObservableProvider =
        DoubleCheck.provider(VpnStateObservableFactory.create(applicationProvider));
    // Depends on sessionHandlerImplProvider, contextProvider and vpnStateObservableProvider, all of which are assigned
    // just above.
    this.vpnSessionManagerProvider =
        DoubleCheck.provider(VpnSessionManagerFactory.create(sessionHandlerImplProvider, contextProvider,
            vpnStateObservableProvider));
    // The scheduler that reaches TicketDaemon is the same cached instance AuthManager received,
    // because both use ticketsDaemonSchedulerProvider.
    this.ticketDaemonProvider =
        DoubleCheck.provider(TicketDaemonFactory.create(authManagerProvider, ticketsDaemonSchedulerProvider));
  }

  @Override
  public void injectMain(NsagSdkImpl nsagSdkParam) {
    injectNsagSdkImpl(nsagSdkParam);
  }

  @Override
  public void injectTicketsDaemon(TicketsDaemonService ticketsDaemonServiceParam) {
    injectTicketsDaemonService(ticketsDaemonServiceParam);
  }

  @Override
  public void injectVpnService(NsagVpnService nsagVpnServiceParam) {
    
  }

  /**
   * Fills four members through NsagSdkImplInjector, and each get may build a chain of objects on
   * first use. For example, authManagerProvider.get pulls in the session manager, HTTP client
   * manager, cookie jar and cache; later injections reuse those cached objects.
   */
  public final NsagSdkImpl injectNsagSdkImpl(NsagSdkImpl instance) {
    NsagSdkImplInjector.injectPpsManager(instance, policyRepositoryProvider.get());
    NsagSdkImplInjector.injectAuthManager(instance, authManagerProvider.get());
    NsagSdkImplInjector.injectGlobalLoginState(instance, globalLoginStateProvider.get());
    NsagSdkImplInjector.injectNsagVpnManager(instance, vpnSessionManagerProvider.get());
    return instance;
  }

  /**
   * ticketDaemonProvider pulls in authManagerProvider and ticketsDaemonSchedulerProvider, so this may build the auth graph
   * too.
   */
  public final TicketsDaemonService injectTicketsDaemonService(TicketsDaemonService instance) {
    TicketsDaemonServiceInjector.injectImpl(instance, ticketDaemonProvider.get());
    return instance;
  }

  public static final class AppComponentBuilder {
    public AppModule applicationModule;

    public AppComponentBuilder() {
    }

    /**
     * Fails through checkBuilderRequirement if applicationModule was never set.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, AppModule.class);
      return new DaggerAppComponent(applicationModule);
    }

    public AppComponentBuilder applicationModule(AppModule applicationModule) {
      // Rejects null here, so build sees either a real module or an unset field.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a
     * no-op.
     */
    @Deprecated
    public AppComponentBuilder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
