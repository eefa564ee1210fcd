/*
 * Implements KeyService on top of a CertMgrClient handed in by login. login must run first,
 * because every other call reads the client and the stored parameters. Each signing, PIN-change
 * and certificate-management call first runs logout(), which verifies the stored user PIN with the
 * client before making the real request. A nonzero response code becomes an NsagException through
 * logError, which logs the exception before the caller throws it. Certificates arrive Base64
 * encoded and are parsed as X.509. The listener returned by getListener revokes or delays the
 * certificate.
 */
package di.application

import android.util.Base64
import app.injection.defaultLogcat
import app.injection.logThrowable
import com.zentafen.nsagsdk.SmfLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagErrorBean
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.smf.api.certmgr.CertMgrClient
import com.zentafen.smf.constant.CertOption
import com.zentafen.smf.constant.CertType
import com.zentafen.smf.constant.DigestType
import com.zentafen.smf.constant.SignFlag
import com.zentafen.smf.model.config.cert.CertMgrConfig
import com.zentafen.smf.model.response.cert.CertMgrResponse
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.inject.Inject
import xyz.liut.logcat.LogLevel

class SmfKeyService @Inject constructor(): KeyService<SmfLoginParams> {

    private var client: CertMgrClient? = null
    private val serviceLazy = lazy { CertLifecycle() }
    /**
     * Created on first access and then reused, so getListener always returns the same
     * CertLifecycle.
     */
    val cert: CertLifecycle get() = serviceLazy.value
    /**
     * Throws until login has stored a client.
     */
    val requireClient: CertMgrClient get() = client ?: throw IllegalArgumentException("请先初始化")
    private lateinit var  keyParams: SmfLoginParams

    override fun exportCert(certType: Int): X509Certificate {
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "exportCert.certType = $certType", null)

        // Type 0 selects the signing certificate; every other value selects the encryption
        // certificate.
        val cert = if (certType == 0) {
            requireClient.exportCertByCertType(CertType.SIGN).signCert
        } else {
            requireClient.exportCertByCertType(CertType.ENC).encCert
        }

        val cert64 = cert
        val error = NSAG_ERROR.AUTH_SMF_CERT
        // A null or empty string from the client fails with AUTH_SMF_CERT before any decoding.
        if (cert64.isNullOrEmpty()) throw error.logError()

        val decode = Base64.decode(cert64, Base64.NO_WRAP)
        val signCert =  CertificateFactory.getInstance("X.509").run {
            val stream = ByteArrayInputStream(decode)
            val cert = generateCertificate(stream) as X509Certificate
            stream.close()
            cert
        }
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "exportCert ${signCert.subjectDN}/${signCert.issuerDN}", null)
        return signCert
    }

    override fun login(keyParams: SmfLoginParams) {
        client = keyParams.certMgrClient
        this.keyParams = keyParams
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "init...", null)
    }

    /** 对数据摘要签名 */
    override fun signHash(hash: ByteArray): ByteArray {
        // logout() verifies the stored PIN with the client, and a failed check throws before any
        // data is signed.
        logout()
        val base64Data = org.bouncycastle.util.encoders.Base64.encode(hash)
        val response = requireClient.signData(String(base64Data, Charsets.UTF_8))
        // A null response or a nonzero code throws a RuntimeException with the response message.
        // That message is null when the response itself is null.
        if (response == null || response.code != 0) throw RuntimeException(response?.msg)
        return org.bouncycastle.util.encoders.Base64.decode(response.signedMsg)
    }

    override fun signData(data: ByteArray): ByteArray {
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "p7Sign, data.size = ${data.size}", null)
        logout()
        // The data is sent Base64 encoded, with an SM3 digest and a flag that attaches both data
        // and certificate. The reply is decoded from Base64.
        val signMsg = requireClient.signMessage(
            String(Base64.encode(data, Base64.NO_WRAP), Charsets.UTF_8),
            DigestType.DIGEST_TYPE_SM3,
            SignFlag.ATTACH_DATA_AND_CERT
        )
        val error = NSAG_ERROR.AUTH_SMF_SIGN
        // checkResponse returns true on a nonzero code, so either an error code or a missing
        // signed message throws AUTH_SMF_SIGN.
        if (checkResponse(signMsg, "signMessage") || signMsg.signedMsg == null) {
            throw error.logError("${signMsg.msg}(${signMsg.code})")
        }
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "p7Sign, signedMsg.size = ${signMsg.signedMsg?.size}", null)
        return Base64.decode(signMsg.signedMsg!!, Base64.NO_WRAP)
    }

    override fun changePin(newPin: String) {
        logout()
        val response = requireClient.changePin(keyParams.userPin, newPin)
        defaultLogcat.println(LogLevel.INFO, LogTags.SMF_TAG, "ret = $response", null)
        val error = NSAG_ERROR.AUTH_SMF_SET_PIN
        if (response.code != 0) throw error.logError(response.msg)
        // Only reached on code 0. Storing the new PIN keeps later verifyPin calls in logout()
        // matching the card.
        keyParams.userPin = newPin
    }

    override fun logout() {
        val error = NSAG_ERROR.AUTH_CERT_NO_PIN
        // Throws AUTH_CERT_NO_PIN when no PIN is stored. Before login, reading keyParams throws
        // UninitializedPropertyAccessException instead.
        val userPin = keyParams.userPin ?: throw error.logError()
        val response = requireClient.verifyPin(userPin)
        val errorInfo = NSAG_ERROR.AUTH_SMF_PIN
        if (checkResponse(response, "verifyPin"))
        throw errorInfo.logError("${response.msg}(${response.code})")
        defaultLogcat.println(LogLevel.INFO, LogTags.SMF_TAG, "verifyPin succeed", null)
    }

    override fun getListener(): KeyService.Listener = cert

    /**
     * Logs the response code, and on failure also the message and detail. Returns true when the
     * code is nonzero.
     */
    fun checkResponse(response: CertMgrResponse, type: String): Boolean {
        val isError = response.code != 0
        defaultLogcat.println(LogLevel.INFO, LogTags.SMF_TAG, "$type response.getCode() -----> ${response.code}", null)
        if (isError) {
            defaultLogcat.println(LogLevel.ERROR, LogTags.SMF_TAG, "$type response.getMsg() -----> ${response.msg}", null)
            defaultLogcat.println(LogLevel.ERROR, LogTags.SMF_TAG, "$type response.getDetailMsg() -----> ${response.detailMsg}", null)
        }
        return isError
    }

    override fun close() {
        defaultLogcat.println(LogLevel.DEBUG, LogTags.SMF_TAG, "release", null)
    }

    /** Builds the exception for this error, logs it and returns it for throwing. */
    private fun NsagErrorBean.logError(detail: String? = null): NsagException {
        val exception = NsagException(code, info, detail, null)
        exception.logThrowable("NsagException") { "$info($code)" }
        return exception
    }

    /**
     * An inner class, so it reads the outer keyParams and client. onSuccess revokes the
     * certificate using the stored PIN, and onFailure asks for a delay. Both run a PIN check first
     * and throw on a nonzero code.
     */
    inner class CertLifecycle : KeyService.Listener {
        override fun onSuccess() {
            logout()
            val config = CertMgrConfig(CertOption.CERTMGR_CERT_REVOKE)
            config.setPin(keyParams.userPin)
            val response = requireClient.certMgr(config)
            val error = NSAG_ERROR.AUTH_SMF_REVOKE
            if (response.code != 0) throw error.logError("${response.msg} ${response.code}")
            defaultLogcat.println(LogLevel.INFO, LogTags.SMF_TAG, "证书已吊销", null)
        }

        override fun onFailure() {
            logout()
            // Unlike revocation, this config is sent without setting a PIN.
            val config = CertMgrConfig(CertOption.CERTMGR_CERT_DELAY)
            val response = requireClient.certMgr(config)
            val error = NSAG_ERROR.AUTH_SMF_DELAY
            if (response.code != 0) throw error.logError("${response.msg} ${response.code}")
            defaultLogcat.println(LogLevel.INFO, LogTags.SMF_TAG, "证书已延期", null)
        }
    }
}
