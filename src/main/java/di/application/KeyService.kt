/*
 * Declares a signing-service contract tied to a login-parameter type LP. Implementations receive
 * LP through login and offer certificate export, hash and data signing, PIN change, logout and
 * close. They also expose a Listener with success and failure callbacks.
 */
package di.application

import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.exception.NsagException
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

interface KeyService<LP : KeyLoginParams> {

    interface Listener {
        fun onSuccess()
        fun onFailure()
    }

    fun login(keyParams: LP)

    @Throws(NsagException::class)
    fun logout()
    fun close()
    /**
     * certType defaults to 0 when the caller omits it.
     */
    fun exportCert(certType: Int = 0): X509Certificate
    fun signHash(hash: ByteArray): ByteArray
    fun signData(data: ByteArray): ByteArray

    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    fun changePin(newPin: String)
    /**
     * May return null, so callers must handle a service that has no listener.
     */
    fun getListener(): Listener?
}
