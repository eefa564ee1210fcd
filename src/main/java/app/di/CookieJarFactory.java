/*
 * Dagger factory that turns the CookieStore from its provider into an OkHttp CookieJar via
 * NetworkModule.INSTANCE, rejecting null. The component caches both with DoubleCheck, so the jar
 * and AuthManager receive the same cookie store instance.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieStore;

import javax.inject.Provider;

import okhttp3.CookieJar;

public final class CookieJarFactory implements Factory<CookieJar> {
  public final Provider<CookieStore> cookieStoreProvider;

  public CookieJarFactory(Provider<CookieStore> cookieStoreProvider) {
    this.cookieStoreProvider = cookieStoreProvider;
  }

  public static CookieJarFactory create(Provider<CookieStore> cookieStoreProvider) {
    return new CookieJarFactory(cookieStoreProvider);
  }

  public static CookieJar provideCookieJar(CookieStore adapter) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieJar(adapter));
  }

  @Override
  public CookieJar get() {
    return provideCookieJar(cookieStoreProvider.get());
  }
}
