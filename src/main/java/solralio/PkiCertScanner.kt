/*
 * Fills the PKI scanner slot of the aggregator and returns an empty list.
 */
package solralio

import com.zentafen.nsagsdk.PkiLoginParams
import javax.inject.Inject

class PkiCertScanner @Inject constructor(
) : CertScanner<PkiLoginParams> {
    override fun listKeyLoginParams(): List<PkiLoginParams> {
        return emptyList()
    }
}
