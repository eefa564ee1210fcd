/*
 * Supplies PkiCertScanner objects, building a new one on every get() call.
 */
package solralio;

import dagger.internal.Factory;

public final class PkiCertScannerFactory implements Factory<PkiCertScanner> {
  @Override
  public PkiCertScanner get() {
    return newInstance();
  }

  public static PkiCertScannerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static PkiCertScanner newInstance() {
    return new PkiCertScanner();
  }

  /**
   * The holder idiom creates the single shared factory only when create() first touches this
   * class.
   */
  public static final class InstanceHolder {
    public static final PkiCertScannerFactory INSTANCE = new PkiCertScannerFactory();

    public static PkiCertScannerFactory getInstance() {
      return INSTANCE;
    }
  }
}
