/*
 * Builds CertListAggregator objects whose three scanner dependencies are handed over as Lazy
 * wrappers rather than ready instances. The providers are stored at construction, and get() wraps
 * each one before passing them to the constructor through newInstance.
 */
package solralio;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertListAggregatorFactory implements Factory<CertListAggregator> {
  public final Provider<MediaStoreCertScanner> mediaStoreCertScannerProvider;

  public final Provider<P12FileScanner> p12FileScannerProvider;

  public final Provider<PkiCertScanner> pkiCertScannerProvider;

  public CertListAggregatorFactory(Provider<MediaStoreCertScanner> mediaStoreCertScannerProvider,
      Provider<P12FileScanner> p12FileScannerProvider, Provider<PkiCertScanner> pkiCertScannerProvider) {
    this.mediaStoreCertScannerProvider = mediaStoreCertScannerProvider;
    this.p12FileScannerProvider = p12FileScannerProvider;
    this.pkiCertScannerProvider = pkiCertScannerProvider;
  }

  @Override
  public CertListAggregator get() {
    // DoubleCheck.lazy defers each provider call until the aggregator first calls get on that
    // Lazy, then keeps that scanner; each call here makes fresh wrappers, so two aggregators never
    // share cached scanners.
    return newInstance(DoubleCheck.lazy(mediaStoreCertScannerProvider), DoubleCheck.lazy(p12FileScannerProvider), DoubleCheck.lazy(pkiCertScannerProvider));
  }

  public static CertListAggregatorFactory create(Provider<MediaStoreCertScanner> mediaStoreCertScannerProvider,
      Provider<P12FileScanner> p12FileScannerProvider, Provider<PkiCertScanner> pkiCertScannerProvider) {
    return new CertListAggregatorFactory(mediaStoreCertScannerProvider, p12FileScannerProvider, pkiCertScannerProvider);
  }

  public static CertListAggregator newInstance(Lazy<MediaStoreCertScanner> mediaStoreCertScanner,
      Lazy<P12FileScanner> p12FileScanner, Lazy<PkiCertScanner> pkiCertScanner) {
    return new CertListAggregator(mediaStoreCertScanner, p12FileScanner, pkiCertScanner);
  }
}
