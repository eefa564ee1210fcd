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

/**
 * Wires the SDK object graph. Providers wrapped in DoubleCheck.provider build their object once
 * per component and reuse it, while bare factories build a new one on each get().
 */
public final class DaggerAppComponent implements AppComponent {
  public Provider<Application> applicationProvider;

  public Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public Provider<Cache> cacheProvider;

  public Provider<CookieStore> cookieStoreProvider;

  public Provider<CookieJar> cookieJarProvider;

  public Provider<GlobalLoginState> sessionProvider;

  public Provider<TerminalInfoProvider> networkProvider;

  public Provider<ClientHeaderInterceptor> cacheManagerProvider;

  public Provider<LoginStateInterceptor> repositoryProvider;

  public Provider<HttpClientManager> httpClientManagerProvider;

  public Provider<SessionManager> clientProvider;

  public Provider<PolicyRepository> targetProvider;

  public Provider<PkiKeyService> loginProvider;

  public Provider<KeyServiceRouter> handlerProvider;

  public Provider<TicketsDaemonScheduler> storageProvider;

  public Provider<SessionHandlerImpl> apiProvider;

  public Provider<Context> contextProvider;

  public Provider<VpnSessionManager> serviceProvider;

  public Provider<VpnStateObservable> schedulerProvider;

  public Provider<AuthManager> presenterProvider;

  public Provider<TicketDaemon> viewProvider;

  public final DaggerAppComponent component;

  public DaggerAppComponent(AppModule applicationModuleParam) {
    this.component = this;

    initialize(applicationModuleParam);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Order matters. Each factory keeps the Provider passed to it, so a provider must be assigned
   * before a later line passes it on, or null is captured.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final AppModule applicationModuleParam) {

    // Application and context stay unscoped: every get() asks the module again.
    this.applicationProvider = ApplicationFactory.create(applicationModuleParam);
    this.loggingInterceptorProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create());
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(applicationProvider));
    this.cookieStoreProvider = DoubleCheck.provider(CookieStoreFactory.create());
    this.cookieJarProvider = DoubleCheck.provider(CookieJarFactory.create(cookieStoreProvider));
    this.sessionProvider = DoubleCheck.provider(GlobalLoginStateFactory.create());
    this.networkProvider =
        DoubleCheck.provider(auth.TerminalInfoProviderFactory.create(applicationProvider));
    // These two are unscoped, but they are read only by the scoped httpClientManagerProvider, so
    // in practice they are built once.
    this.cacheManagerProvider = ClientHeaderInterceptorFactory.create(networkProvider);
    this.repositoryProvider =
        LoginStateInterceptorFactory.create(sessionProvider);
    this.httpClientManagerProvider =
        DoubleCheck.provider(HttpClientManagerFactory.create(cookieJarProvider, cacheProvider,
            loggingInterceptorProvider, AcceptHeaderInterceptorFactory.create(), cacheManagerProvider,
            repositoryProvider, SslContextFactoryFactory.create()));
    this.clientProvider =
        DoubleCheck.provider(ClientServiceFactory.create(httpClientManagerProvider));
    this.targetProvider =
        DoubleCheck.provider(PolicyRepositoryFactory.create(clientProvider));
    // Also unscoped. Only the scoped presenterProvider uses them.
    this.loginProvider =
            PkiKeyServiceFactory.create(applicationProvider);
    this.handlerProvider =
        KeyServiceRouterFactory.create(P12KeyServiceFactory.create(),
            SmfKeyServiceFactory.create(), loginProvider);
    this.storageProvider = DoubleCheck.provider(TicketsDaemonSchedulerFactory.create(applicationProvider));
    this.presenterProvider =
        DoubleCheck.provider(AuthManagerFactory.create(clientProvider, cookieStoreProvider,
            handlerProvider, SslContextFactoryFactory.create(), sessionProvider, applicationProvider,
            networkProvider, storageProvider));
    this.apiProvider = DoubleCheck.provider(SessionHandlerImplFactory.create(clientProvider));
    this.contextProvider = ContextFactory.create(applicationModuleParam);
    this.schedulerProvider =
        DoubleCheck.provider(VpnStateObservableFactory.create(applicationProvider));
    // Depends on apiProvider, contextProvider and schedulerProvider, all of which are assigned
    // just above.
    this.serviceProvider =
        DoubleCheck.provider(VpnSessionManagerFactory.create(apiProvider, contextProvider,
            schedulerProvider));
    this.viewProvider =
        DoubleCheck.provider(TicketDaemonFactory.create(presenterProvider, storageProvider));
  }

  @Override
  public void injectMain(NsagSdkImpl nsagSdkParam) {
    injectMembers(nsagSdkParam);
  }

  @Override
  public void injectTicketsDaemon(TicketsDaemonService ticketsDaemonServiceParam) {
    injectService(ticketsDaemonServiceParam);
  }

  @Override
  public void injectVpnService(NsagVpnService nsagVpnServiceParam) {
    
  }

  /**
   * The first call builds the whole chain behind these four singletons, the HTTP client included.
   */
  public final NsagSdkImpl injectMembers(NsagSdkImpl instance) {
    NsagSdkImplInjector.injectPpsManager(instance, targetProvider.get());
    NsagSdkImplInjector.injectAuthManager(instance, presenterProvider.get());
    NsagSdkImplInjector.injectGlobalLoginState(instance, sessionProvider.get());
    NsagSdkImplInjector.injectNsagVpnManager(instance, serviceProvider.get());
    return instance;
  }

  /**
   * viewProvider pulls in presenterProvider and storageProvider, so this may build the auth graph
   * too.
   */
  public final TicketsDaemonService injectService(TicketsDaemonService instance) {
    TicketsDaemonServiceInjector.injectImpl(instance, viewProvider.get());
    return instance;
  }

  public static final class AppComponentBuilder {
    public AppModule applicationModule;

    public AppComponentBuilder() {
    }

    /**
     * Throws if applicationModule was never set.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, AppModule.class);
      return new DaggerAppComponent(applicationModule);
    }

    public AppComponentBuilder applicationModule(AppModule applicationModule) {
      // A null module is rejected here, not at build time.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a
     * no-op.
     */
    @Deprecated
    public AppComponentBuilder legacyModule(NetworkModule legacyModule) {
      // Still throws on null, even though the module is ignored.
      Preconditions.checkNotNull(legacyModule);
      return this;
    }
  }
}
