/*
 * Dagger factory that turns an Application provider into a PkiKeyService, passing the application
 * to the service's constructor.
 */
package di.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PkiKeyService from the Application. A new service is made on every get().
 */
public final class PkiKeyServiceFactory implements Factory<PkiKeyService> {
  public final Provider<Application> applicationProvider;

  public PkiKeyServiceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PkiKeyService get() {
    // The provider is read on every get(), so each new service receives whatever Application the
    // provider gives at that call.
    return newInstance(applicationProvider.get());
  }

  public static PkiKeyServiceFactory create(Provider<Application> applicationProvider) {
    return new PkiKeyServiceFactory(applicationProvider);
  }

  /**
   * This static path needs no factory or provider, only the application itself.
   */
  public static PkiKeyService newInstance(Application application) {
    return new PkiKeyService(application);
  }
}
