package app.net;

import auth.LoginStateInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds an HttpClientManager from seven providers; every get() resolves each provider once and
 * constructs a fresh config.
 */
public final class HttpClientManagerFactory implements Factory<HttpClientManager> {
    private final Provider<CookieJar> cookieJarProvider;

    private final Provider<Cache> cacheProvider;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private final Provider<AcceptHeaderInterceptor> holderProvider;

    private final Provider<ClientHeaderInterceptor> interceptorProvider;

    private final Provider<LoginStateInterceptor> authProvider;

    private final Provider<SslContextFactory> settingsProvider;

    public HttpClientManagerFactory(Provider<CookieJar> cookieJarProvider,
                                   Provider<Cache> cacheProvider,
                                   Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                   Provider<AcceptHeaderInterceptor> holderProvider,
                                   Provider<ClientHeaderInterceptor> interceptorProvider,
                                   Provider<LoginStateInterceptor> authProvider,
                                   Provider<SslContextFactory> settingsProvider) {
        this.cookieJarProvider = cookieJarProvider;
        this.cacheProvider = cacheProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.holderProvider = holderProvider;
        this.interceptorProvider = interceptorProvider;
        this.authProvider = authProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public HttpClientManager get() {
        // Arguments are evaluated left to right, so providers are queried in declaration order,
        // cookie jar first and SSL context factory last. A provider that throws stops the later
        // ones from being asked.
        return newHttpClientConfig(cookieJarProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get(), holderProvider.get(), interceptorProvider.get(), authProvider.get(), settingsProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() runs.
     */
    public static HttpClientManagerFactory create(Provider<CookieJar> cookieJarProvider,
                                                 Provider<Cache> cacheProvider,
                                                 Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                                 Provider<AcceptHeaderInterceptor> holderProvider,
                                                 Provider<ClientHeaderInterceptor> interceptorProvider,
                                                 Provider<LoginStateInterceptor> authProvider,
                                                 Provider<SslContextFactory> settingsProvider) {
        return new HttpClientManagerFactory(cookieJarProvider, cacheProvider, loggingInterceptorProvider, holderProvider, interceptorProvider, authProvider, settingsProvider);
    }

    /**
     * Static entry point usable without providers; argument order must match the HttpClientManager
     * constructor, so go by parameter types rather than names when reordering.
     */
    public static HttpClientManager newHttpClientConfig(CookieJar cookieJar,
                                                       Cache cache,
                                                       HttpLoggingInterceptor loggingInterceptor,
                                                       AcceptHeaderInterceptor holder,
                                                       ClientHeaderInterceptor interceptor,
                                                       LoginStateInterceptor auth,
                                                       SslContextFactory settings) {
        return new HttpClientManager(cookieJar, cache, loggingInterceptor, holder, interceptor, auth, settings);
    }
}
