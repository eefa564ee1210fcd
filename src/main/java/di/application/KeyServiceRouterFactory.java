package di.application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for KeyServiceRouter, which receives its key services as providers.
 */
public final class KeyServiceRouterFactory implements Factory<KeyServiceRouter> {
  public final Provider<P12KeyService> serviceProvider;

  public final Provider<SmfKeyService> monitorProvider;

  public final Provider<PkiKeyService> receiverProvider;

  public KeyServiceRouterFactory(Provider<P12KeyService> serviceProvider,
      Provider<SmfKeyService> monitorProvider, Provider<PkiKeyService> receiverProvider) {
    this.serviceProvider = serviceProvider;
    this.monitorProvider = monitorProvider;
    this.receiverProvider = receiverProvider;
  }

  @Override
  public KeyServiceRouter get() {
    // The providers themselves are passed, not instances, so the router decides when and how often
    // each key service is created.
    return createFactory(serviceProvider, monitorProvider, receiverProvider);
  }

  public static KeyServiceRouterFactory create(Provider<P12KeyService> serviceProvider,
      Provider<SmfKeyService> monitorProvider, Provider<PkiKeyService> receiverProvider) {
    return new KeyServiceRouterFactory(serviceProvider, monitorProvider, receiverProvider);
  }

  public static KeyServiceRouter createFactory(Provider<P12KeyService> serviceProvider,
      Provider<SmfKeyService> monitorProvider, Provider<PkiKeyService> receiverProvider) {
    return new KeyServiceRouter(serviceProvider, monitorProvider, receiverProvider);
  }
}
