/*
 * Chooses a signature algorithm name from the type of a certificate's public key and logs the
 * choice.
 */
package di.application

import app.injection.defaultLogcat
import java.security.cert.Certificate
import xyz.liut.logcat.LogLevel

object SignAlgorithms {
    const val P12_TAG = "P12KeyService"
    const val RSA_SIGN_ALG = "SHA1withRSA"
    const val SM2_SIGN_ALG = "SM3withSM2"

    fun signAlgorithmOf(certificate: Certificate): String = pickSignAlgorithm(certificate)

    fun pickSignAlgorithm(certificate: Certificate) : String
    {
        val publicKey = certificate.publicKey
        val algorithm: String? = publicKey?.algorithm
        // The match ignores case, so "RSA" gives SHA1withRSA. Any other algorithm, or a null one,
        // falls through to SM3withSM2.
        val signAlgorithm = if (algorithm.equals("rsa", true)) {
            RSA_SIGN_ALG
        } else {
            SM2_SIGN_ALG
        }
        defaultLogcat.println(LogLevel.INFO, P12_TAG, "publicKey.algorithm $algorithm, singAlgo = $signAlgorithm", null)
        return  signAlgorithm
    }
}
