/*
 * Supplies SslContextFactory objects from a factory that takes no inputs, and each get() or
 * newInstance() call builds a new SslContextFactory.
 */
package app.net;

import dagger.internal.Factory;

public final class SslContextFactoryFactory implements Factory<SslContextFactory> {
    @Override
    public SslContextFactory get() {
        return newInstance();
    }

    public static SslContextFactoryFactory create() {
        return InstanceHolder.getInstance();
    }

    public static SslContextFactory newInstance() {
        return new SslContextFactory();
    }

    private static final class InstanceHolder {
        /**
         * Created on the first create() call, when this holder class loads, and returned by every
         * create() call after that.
         */
        private static final SslContextFactoryFactory INSTANCE = new SslContextFactoryFactory();

        public static SslContextFactoryFactory getInstance() {
            return INSTANCE;
        }
    }
}
