/*
 * Merges login parameters from the P12 file scanner and the PKI scanner into one list, with P12
 * entries first. Each Lazy scanner is created only when get is first called.
 */
package solralio

import com.zentafen.nsagsdk.KeyLoginParams
import dagger.Lazy
import javax.inject.Inject

class CertListAggregator @Inject constructor(
    private val mediaStoreCertScanner: Lazy<MediaStoreCertScanner>,
    private val p12FileScanner: Lazy<P12FileScanner>,
    private val pkiCertScanner: Lazy<PkiCertScanner>,

    ) : CertScanner<KeyLoginParams> {
    override fun listKeyLoginParams(): List<KeyLoginParams> {
        return p12FileScanner.get().listKeyLoginParams() + pkiCertScanner.get().listKeyLoginParams()
    }
}
