/*
 * Dagger factory for KeyServiceRouter. Both get() and the static newInstance hand the three
 * service providers straight to the router without calling them, and create() wraps the providers
 * in a new factory.
 */
package di.application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for KeyServiceRouter, which receives its key services as providers.
 */
public final class KeyServiceRouterFactory implements Factory<KeyServiceRouter> {
  /**
   * The three providers are held unchanged, and every router this factory builds shares them.
   */
  public final Provider<P12KeyService> p12KeyServiceProvider;

  public final Provider<SmfKeyService> smfKeyServiceProvider;

  public final Provider<PkiKeyService> pkiKeyServiceProvider;

  public KeyServiceRouterFactory(Provider<P12KeyService> p12KeyServiceProvider,
      Provider<SmfKeyService> smfKeyServiceProvider, Provider<PkiKeyService> pkiKeyServiceProvider) {
    this.p12KeyServiceProvider = p12KeyServiceProvider;
    this.smfKeyServiceProvider = smfKeyServiceProvider;
    this.pkiKeyServiceProvider = pkiKeyServiceProvider;
  }

  @Override
  public KeyServiceRouter get() {
    // The providers themselves are passed, not instances, so the router decides when and how often
    // each key service is created.
    return newInstance(p12KeyServiceProvider, smfKeyServiceProvider, pkiKeyServiceProvider);
  }

  /**
   * Each call makes a new factory, unlike the stateless key-service factories, which return one
   * held instance.
   */
  public static KeyServiceRouterFactory create(Provider<P12KeyService> p12KeyServiceProvider,
      Provider<SmfKeyService> smfKeyServiceProvider, Provider<PkiKeyService> pkiKeyServiceProvider) {
    return new KeyServiceRouterFactory(p12KeyServiceProvider, smfKeyServiceProvider, pkiKeyServiceProvider);
  }

  /**
   * Builds a router directly from providers, with no factory instance needed.
   */
  public static KeyServiceRouter newInstance(Provider<P12KeyService> p12KeyServiceProvider,
      Provider<SmfKeyService> smfKeyServiceProvider, Provider<PkiKeyService> pkiKeyServiceProvider) {
    return new KeyServiceRouter(p12KeyServiceProvider, smfKeyServiceProvider, pkiKeyServiceProvider);
  }
}
