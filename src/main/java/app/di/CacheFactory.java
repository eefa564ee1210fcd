/*
 * Dagger factory for the OkHttp Cache. Each get fetches the Application from its provider and
 * passes it to NetworkModule.INSTANCE.provideCache, rejecting a null result.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  public final Provider<Application> applicationProvider;

  public CacheFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static CacheFactory create(Provider<Application> applicationProvider) {
    return new CacheFactory(applicationProvider);
  }

  public static Cache provideCache(Application app) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCache(app));
  }

  /**
   * Calls provideCache on every get; the component wraps this factory in DoubleCheck, so only one
   * cache is made.
   */
  @Override
  public Cache get() {
    return provideCache(applicationProvider.get());
  }
}
