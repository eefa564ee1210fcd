/*
 * Builds LoginStateInterceptor objects for dependency injection. get() asks the held provider for
 * a GlobalLoginState and passes it to newInstance, which calls the constructor. create() and the
 * public constructor are two equal ways to build the factory.
 */
package auth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a LoginStateInterceptor around the GlobalLoginState supplied at get() time; each call
 * yields a new interceptor.
 */
public final class LoginStateInterceptorFactory implements Factory<LoginStateInterceptor> {
    /**
     * This provider is asked again on every get(). Whether the same GlobalLoginState comes back
     * each time depends on that provider's binding.
     */
    private final Provider<GlobalLoginState> globalLoginStateProvider;

    public LoginStateInterceptorFactory(Provider<GlobalLoginState> globalLoginStateProvider) {
        this.globalLoginStateProvider = globalLoginStateProvider;
    }

    @Override
    public LoginStateInterceptor get() {
        return newInstance(globalLoginStateProvider.get());
    }

    public static LoginStateInterceptorFactory create(Provider<GlobalLoginState> globalLoginStateProvider) {
        return new LoginStateInterceptorFactory(globalLoginStateProvider);
    }

    public static LoginStateInterceptor newInstance(GlobalLoginState globalLoginState) {
        return new LoginStateInterceptor(globalLoginState);
    }
}
