package app.net;

import dagger.internal.Factory;

/**
 * Dagger factory with no dependencies; one shared factory instance exists, yet every get()
 * constructs a separate SslContextFactory.
 */
public final class EmptyInterceptorFactory implements Factory<SslContextFactory> {
    @Override
    public SslContextFactory get() {
        return newInstance();
    }

    public static EmptyInterceptorFactory create() {
        return InstanceHolder.getInstance();
    }

    public static SslContextFactory newInstance() {
        SslContextFactory settings = new SslContextFactory();
        return settings;
    }

    private static final class InstanceHolder {
        private static final EmptyInterceptorFactory INSTANCE = new EmptyInterceptorFactory();

        public static EmptyInterceptorFactory getInstance() {
            return INSTANCE;
        }
    }
}
