/*
 * Stateless Dagger factory for the CookieStore. create always returns one shared factory held in a
 * nested holder class, and each get asks NetworkModule.INSTANCE again, rejecting null. Caching the
 * store itself is left to the component.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieStore;

public final class CookieStoreFactory implements Factory<CookieStore> {
  public static final class CookieStoreFactoryHolder {
    public static final CookieStoreFactory INSTANCE = new CookieStoreFactory();

    public static CookieStoreFactory getInstance() {
      return INSTANCE;
    }
  }

  public static CookieStoreFactory create() {
    return CookieStoreFactoryHolder.getInstance();
  }

  public static CookieStore provideCookieStore() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieStore());
  }

  @Override
  public CookieStore get() {
    return provideCookieStore();
  }
}
