package auth;

import dagger.internal.Factory;

/**
 * Dependency-free factory held as a lazy singleton; get() still creates a new GlobalLoginState
 * every time it is called.
 */
public final class ConfigFactory implements Factory<GlobalLoginState> {
    @Override
    public GlobalLoginState get() {
        return newInstance();
    }

    public static ConfigFactory create() {
        return InstanceHolder.getInstance();
    }

    public static GlobalLoginState newInstance() {
        GlobalLoginState config = new GlobalLoginState();
        return config;
    }

    private static final class InstanceHolder {
        private static final ConfigFactory INSTANCE = new ConfigFactory();

        public static ConfigFactory getInstance() {
            return INSTANCE;
        }
    }
}
