package solralio;

import dagger.internal.Factory;

/**
 * Stateless factory for P12FileScanner. create() always returns the one shared instance, but get()
 * builds a new scanner each call.
 */
public final class EmptyComponentFactory implements Factory<P12FileScanner> {
  @Override
  public P12FileScanner get() {
    return newInstance();
  }

  public static EmptyComponentFactory create() {
    return InstanceHolder.getInstance();
  }

  public static P12FileScanner newInstance() {
    return new P12FileScanner();
  }

  public static final class InstanceHolder {
    public static final EmptyComponentFactory INSTANCE = new EmptyComponentFactory();

    public static EmptyComponentFactory getInstance() {
      return INSTANCE;
    }
  }
}
