/*
 * Dagger factory supplying the application Context from AppModule.provideAppContext on every get,
 * rejecting a null result; the component does not cache it.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
