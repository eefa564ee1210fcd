/*
 * Dagger factory that looks up a Context from its provider and passes it to newInstance.
 */
package solralio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MediaStoreCertScanner from the injected Context. A new scanner is made on every get().
 */
public final class MediaStoreCertScannerFactory implements Factory<MediaStoreCertScanner> {
  /**
   * The Context is fetched on each get(), not when the factory is built.
   */
  public final Provider<Context> contextProvider;

  public MediaStoreCertScannerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaStoreCertScanner get() {
    return newInstance(contextProvider.get());
  }

  public static MediaStoreCertScannerFactory create(Provider<Context> contextProvider) {
    return new MediaStoreCertScannerFactory(contextProvider);
  }

  /**
   * Static entry point that skips the provider and takes a Context directly.
   */
  public static MediaStoreCertScanner newInstance(Context context) {
    return new MediaStoreCertScanner(context);
  }
}
