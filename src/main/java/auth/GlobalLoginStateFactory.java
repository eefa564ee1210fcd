/*
 * Supplies GlobalLoginState objects, and each get() or newInstance() call returns a distinct new
 * GlobalLoginState.
 */
package auth;

import dagger.internal.Factory;

public final class GlobalLoginStateFactory implements Factory<GlobalLoginState> {
    @Override
    public GlobalLoginState get() {
        return newInstance();
    }

    public static GlobalLoginStateFactory create() {
        return InstanceHolder.getInstance();
    }

    public static GlobalLoginState newInstance() {
        return new GlobalLoginState();
    }

    private static final class InstanceHolder {
        /**
         * The single factory object, made lazily when create() first touches this holder class.
         */
        private static final GlobalLoginStateFactory INSTANCE = new GlobalLoginStateFactory();

        public static GlobalLoginStateFactory getInstance() {
            return INSTANCE;
        }
    }
}
