/*
 * Dagger factory that supplies the Application from AppModule on each get, failing if the module
 * returns null.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  public final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }

  /**
   * Nothing is cached here, and the component leaves this provider unscoped, so each get calls the
   * module again.
   */
  @Override
  public Application get() {
    return provideApplication(module);
  }
}
