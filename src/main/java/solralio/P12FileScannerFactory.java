/*
 * Supplies P12FileScanner objects, building a new one on every get() call.
 */
package solralio;

import dagger.internal.Factory;

public final class P12FileScannerFactory implements Factory<P12FileScanner> {
  @Override
  public P12FileScanner get() {
    return newInstance();
  }

  public static P12FileScannerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static P12FileScanner newInstance() {
    return new P12FileScanner();
  }

  /**
   * The holder idiom creates the single shared factory only when create() first touches this
   * class.
   */
  public static final class InstanceHolder {
    public static final P12FileScannerFactory INSTANCE = new P12FileScannerFactory();

    public static P12FileScannerFactory getInstance() {
      return INSTANCE;
    }
  }
}
