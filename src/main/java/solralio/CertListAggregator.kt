package solralio

import com.zentafen.nsagsdk.KeyLoginParams
import dagger.Lazy
import javax.inject.Inject

class CertListAggregator @Inject constructor(
    private val p12CertScanner: Lazy<MediaStoreCertScanner>,
    private val p12CertScanner2: Lazy<P12FileScanner>,
    private val pkiCertScanner: Lazy<PkiCertScanner>,

    ) : CertScanner<KeyLoginParams> {
    /**
     * File-scan entries come first, then PKI entries; duplicates are kept as returned.
     */
    override fun listKeyLoginParams(): List<KeyLoginParams> {
        return p12CertScanner2.get().listKeyLoginParams() + pkiCertScanner.get().listKeyLoginParams()
    }
}
