package solralio;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for CertListAggregator that hands it Lazy wrappers rather than ready scanners.
 */
public final class CertListAggregatorFactory implements Factory<CertListAggregator> {
  public final Provider<MediaStoreCertScanner> contextProvider;

  public final Provider<P12FileScanner> repoProvider;

  public final Provider<PkiCertScanner> configProvider;

  public CertListAggregatorFactory(Provider<MediaStoreCertScanner> contextProvider,
      Provider<P12FileScanner> repoProvider, Provider<PkiCertScanner> configProvider) {
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CertListAggregator get() {
    // DoubleCheck.lazy delays creating each scanner until first use and then reuses it. The
    // wrappers are new on every get(), so two aggregators never share scanner instances through
    // this factory.
    return newInstance(DoubleCheck.lazy(contextProvider), DoubleCheck.lazy(repoProvider), DoubleCheck.lazy(configProvider));
  }

  public static CertListAggregatorFactory create(Provider<MediaStoreCertScanner> contextProvider,
      Provider<P12FileScanner> repoProvider, Provider<PkiCertScanner> configProvider) {
    return new CertListAggregatorFactory(contextProvider, repoProvider, configProvider);
  }

  public static CertListAggregator newInstance(Lazy<MediaStoreCertScanner> contextService,
      Lazy<P12FileScanner> repository, Lazy<PkiCertScanner> config) {
    return new CertListAggregator(contextService, repository, config);
  }
}
