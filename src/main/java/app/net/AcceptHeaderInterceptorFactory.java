/*
 * Supplies AcceptHeaderInterceptor objects from a factory that takes no inputs, and both get() and
 * newInstance() build a new interceptor on each call.
 */
package app.net;

import dagger.internal.Factory;

public final class AcceptHeaderInterceptorFactory implements Factory<AcceptHeaderInterceptor> {
    @Override
    public AcceptHeaderInterceptor get() {
        return newInstance();
    }

    public static AcceptHeaderInterceptorFactory create() {
        return InstanceHolder.getInstance();
    }

    public static AcceptHeaderInterceptor newInstance() {
        return new AcceptHeaderInterceptor();
    }

    private static final class InstanceHolder {
        /**
         * Built once, when create() first loads this holder class, and returned by every later
         * create() call.
         */
        private static final AcceptHeaderInterceptorFactory INSTANCE = new AcceptHeaderInterceptorFactory();

        public static AcceptHeaderInterceptorFactory getInstance() {
            return INSTANCE;
        }
    }
}
