package auth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a LoginStateInterceptor around the GlobalLoginState supplied at get() time; each call
 * yields a new interceptor.
 */
public final class LoginStateInterceptorFactory implements Factory<LoginStateInterceptor> {
    private final Provider<GlobalLoginState> configProvider;

    public LoginStateInterceptorFactory(Provider<GlobalLoginState> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public LoginStateInterceptor get() {
        return newClient(configProvider.get());
    }

    public static LoginStateInterceptorFactory create(Provider<GlobalLoginState> configProvider) {
        return new LoginStateInterceptorFactory(configProvider);
    }

    public static LoginStateInterceptor newClient(GlobalLoginState config) {
        LoginStateInterceptor client = new LoginStateInterceptor(config);
        return client;
    }
}
