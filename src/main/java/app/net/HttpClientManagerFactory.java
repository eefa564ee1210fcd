/*
 * Assembles an HttpClientManager from a cookie jar, an HTTP cache, a logging interceptor, an
 * accept-header interceptor, a client-header interceptor, a login-state interceptor and an SSL
 * context factory. The constructor only stores the seven providers. The dependencies are pulled
 * when get() runs, which hands them to the static newInstance(), and that in turn calls the
 * HttpClientManager constructor. create() is a plain static wrapper around the constructor, so
 * wiring code can hold this factory without resolving any network dependency up front.
 */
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
    /**
     * CookieJar, Cache and HttpLoggingInterceptor are okhttp3 types, while the other four
     * providers supply this program's own interceptors and SSL helper.
     */
    private final Provider<CookieJar> cookieJarProvider;

    private final Provider<Cache> cacheProvider;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private final Provider<AcceptHeaderInterceptor> acceptInterceptorProvider;

    /**
     * Feeds the ClientHeaderInterceptor slot, which is the fifth argument of the HttpClientManager
     * constructor.
     */
    private final Provider<ClientHeaderInterceptor> userAgentInterceptorProvider;

    private final Provider<LoginStateInterceptor> loginStateInterceptorProvider;

    /**
     * Supplies the SslContextFactory that is passed last to HttpClientManager.
     */
    private final Provider<SslContextFactory> sslContextToolProvider;

    public HttpClientManagerFactory(Provider<CookieJar> cookieJarProvider,
                                   Provider<Cache> cacheProvider,
                                   Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                   Provider<AcceptHeaderInterceptor> acceptInterceptorProvider,
                                   Provider<ClientHeaderInterceptor> userAgentInterceptorProvider,
                                   Provider<LoginStateInterceptor> loginStateInterceptorProvider,
                                   Provider<SslContextFactory> sslContextToolProvider) {
        this.cookieJarProvider = cookieJarProvider;
        this.cacheProvider = cacheProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.acceptInterceptorProvider = acceptInterceptorProvider;
        this.userAgentInterceptorProvider = userAgentInterceptorProvider;
        this.loginStateInterceptorProvider = loginStateInterceptorProvider;
        this.sslContextToolProvider = sslContextToolProvider;
    }

    @Override
    public HttpClientManager get() {
        // Java evaluates the arguments left to right, so each provider is called exactly once in
        // declaration order on every get(), and any provider with side effects runs in that order.
        // Nothing here caches the built manager.
        return newInstance(cookieJarProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get(), acceptInterceptorProvider.get(), userAgentInterceptorProvider.get(), loginStateInterceptorProvider.get(), sslContextToolProvider.get());
    }

    /**
     * Takes the same argument order as the constructor and adds no caching, unlike the no-argument
     * factories that hand out one shared holder instance.
     */
    public static HttpClientManagerFactory create(Provider<CookieJar> cookieJarProvider,
                                                 Provider<Cache> cacheProvider,
                                                 Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                                 Provider<AcceptHeaderInterceptor> acceptInterceptorProvider,
                                                 Provider<ClientHeaderInterceptor> userAgentInterceptorProvider,
                                                 Provider<LoginStateInterceptor> loginStateInterceptorProvider,
                                                 Provider<SslContextFactory> sslContextToolProvider) {
        return new HttpClientManagerFactory(cookieJarProvider, cacheProvider, loggingInterceptorProvider, acceptInterceptorProvider, userAgentInterceptorProvider, loginStateInterceptorProvider, sslContextToolProvider);
    }

    /**
     * Static entry point usable without providers; argument order must match the HttpClientManager
     * constructor, so go by parameter types rather than names when reordering.
     */
    public static HttpClientManager newInstance(CookieJar cookieJar,
                                                       Cache cache,
                                                       HttpLoggingInterceptor loggingInterceptor,
                                                       AcceptHeaderInterceptor acceptInterceptor,
                                                       ClientHeaderInterceptor userAgentInterceptor,
                                                       LoginStateInterceptor loginStateInterceptor,
                                                       SslContextFactory sslContextTool) {
        return new HttpClientManager(cookieJar, cache, loggingInterceptor, acceptInterceptor, userAgentInterceptor, loginStateInterceptor, sslContextTool);
    }
}
