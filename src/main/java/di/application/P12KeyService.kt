/*
 * Loads a PKCS#12 key store from a file, picks one key entry by alias, and uses its private key
 * and certificate chain with the Bouncy Castle provider "BC" to make CMS/PKCS#7 signed data or
 * plain signatures. login must run first, because it sets the store password, keystore, alias,
 * certificate and cert store that every later call reads. Both signData and signHash call logout
 * first, which reads the private key again with the user PIN. The CMS generator is built on first
 * use and cached until the next login clears it. changePin rewrites the key entry and the file
 * under a new PIN, and FileHandler acts on that same file.
 */
package di.application

import app.injection.defaultLogcat
import com.zentafen.nsagsdk.P12LoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.throwError
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.inject.Inject
import okhttp3.internal.closeQuietly
import org.bouncycastle.cert.jcajce.JcaCertStore
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.operator.ContentSigner
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import xyz.liut.logcat.LogLevel

class P12KeyService @Inject constructor(
) : KeyService<P12LoginParams> {
    /**
     * Each call returns a new FileHandler bound to this instance, so its callbacks read whatever
     * keyParams login last set.
     */
    override fun getListener(): KeyService.Listener = FileHandler()

    /**
     * Set by login; logout, changePin and FileHandler need it first.
     */
    private lateinit var keyParams: P12LoginParams

    /**
     * Set by login to the requested alias when the store contains it, otherwise to the first alias
     * the store lists.
     */
    private var keyAlias: String? = null

    private lateinit var keystore: KeyStore

    /**
     * Certificate chain of the chosen alias; signData embeds it in every CMS output.
     */
    private var certStore: JcaCertStore? = null

    /**
     * Filled by logout with the user PIN and read by both signing methods.
     */
    private var privateKey: PrivateKey? = null
    private var certificate: X509Certificate? = null
    /**
     * Falls back to userPin, so with storePassword null and userPin "1234" the store is opened
     * with "1234".
     */
    private var storePassword: String? = null

    /**
     * null means signData must build a generator before signing.
     */
    private var signedDataGenerator: CMSSignedDataGenerator? = null

    override fun login(keyParams: P12LoginParams) {
        // 初始化证书 store 密码
        storePassword = keyParams.storePassword ?: keyParams.userPin

        // If both storePassword and userPin are null, the call ends with AUTH_P12_CERT_STORE_PSW
        // before any file is opened.
        storePassword ?: throwError(NSAG_ERROR.AUTH_P12_CERT_STORE_PSW)

        this.keyParams = keyParams
        // Cleared so the next signData builds a signer for the newly loaded key and certificate.
        signedDataGenerator = null

        // A missing file, an unreadable file or a wrong store password is reported as
        // AUTH_P12_INIT, with the original exception as cause.
        keystore = runCatching {
            KeyStore.getInstance("PKCS12").apply {
                FileInputStream(keyParams.storeFile).use { load(it, storePassword!!.toCharArray()) }
            }
        }.onFailure {
            throwError(NSAG_ERROR.AUTH_P12_INIT, it.message, it)
        }.getOrThrow()

        // 确定别名
        keyAlias = if (keyParams.keyAlias != null && keystore.containsAlias(keyParams.keyAlias)) {
            defaultLogcat.println(LogLevel.INFO, "P12KeyService", "别名查找成功", null)
            keyParams.keyAlias
        } else {
            // When no alias is requested or the store lacks it, the store's first alias is used;
            // an empty store ends with AUTH_P12_ALIAS.
            keystore.aliases().takeIf { it.hasMoreElements() }?.nextElement()
                ?.also { alias ->
                    defaultLogcat.println(LogLevel.INFO, "P12KeyService", "未指定别名，使用第一个 $alias", null)
                }
                ?: throwError(NSAG_ERROR.AUTH_P12_ALIAS)
        }

        defaultLogcat.println(LogLevel.DEBUG, "P12KeyService", "storeFile = ${keyParams.storeFile}", null)
        defaultLogcat.println(LogLevel.DEBUG, "P12KeyService", "keyAlias = $keyAlias", null)

        // A null chain for the alias, or a certificate that is not X.509, fails inside this block
        // and is reported as AUTH_P12_EXPORT_CERT.
        certStore = runCatching {
            val certificateChain = keystore.getCertificateChain(keyAlias).toList()
            val jcaCertStore = JcaCertStore(certificateChain)

            certificate = keystore.getCertificate(keyAlias) as X509Certificate
            defaultLogcat.println(LogLevel.DEBUG, "P12KeyService", "cert = ${certificate!!.subjectDN}", null)

            certificateChain.forEachIndexed { index, certificate ->
                defaultLogcat.println(
                    LogLevel.DEBUG,
                    "P12KeyService",
                    "certChain$index = ${(certificate as X509Certificate).subjectDN}",
                    null
                )
            }
            jcaCertStore
        }.onFailure {
            throwError(NSAG_ERROR.AUTH_P12_EXPORT_CERT, it.message, it)
        }.getOrThrow()
    }

    /**
     * certType is ignored. login must have run first.
     */
    override fun exportCert(certType: Int): X509Certificate {
        defaultLogcat.println(LogLevel.DEBUG, "P12KeyService", "exportCert ${certificate!!.subjectDN}", null)
        return certificate!!
    }

    override fun signData(data: ByteArray): ByteArray {
        // Reloading the key here means a missing or wrong PIN fails before any signing work
        // begins.
        logout()

        // After a successful build, later calls reuse this generator, including the ContentSigner
        // bound to the private key read on that first call.
        if (signedDataGenerator == null) {
            try {
                // 签名算法: the PKCS#7 names its digest, so an RSA key signs it with SHA-256 (signHash keeps RSA_SIGN_ALG)
                val signAlgorithm = SignAlgorithms.signAlgorithmOf(certificate!!).let { if (it == SignAlgorithms.RSA_SIGN_ALG) "SHA256withRSA" else it }

                // 构建 ContentSigner
                val contentSigner: ContentSigner = JcaContentSignerBuilder(signAlgorithm)
                    .setProvider("BC")
                    .build(privateKey)

                // 构建签名生成助手
                signedDataGenerator = CMSSignedDataGenerator()
                val digestCalculatorProvider = JcaDigestCalculatorProviderBuilder().setProvider("BC")
                    .build()
                signedDataGenerator!!.addSignerInfoGenerator(
                    JcaSignerInfoGeneratorBuilder(digestCalculatorProvider)
                        .build(contentSigner, certificate)
                )

                // Embedding the chain lets a verifier check the signature without being given the
                // certificates separately.
                signedDataGenerator!!.addCertificates(certStore)
            } catch (throwable: Throwable) {
                // Cleared so that a partly configured generator is never reused; the next call
                // tries the build again.
                signedDataGenerator = null
                throwError(NSAG_ERROR.AUTH_P12_SIGN_INIT, throwable.message, throwable)
            }
        }


        return try {
            val msg = CMSProcessableByteArray(data)
            // The second argument true embeds the signed bytes in the output, giving an attached
            // signature.
            signedDataGenerator!!.generate(msg, true).encoded
        } catch (throwable: Throwable) {
            throwError(NSAG_ERROR.AUTH_P12_SIGN_ERROR, null, throwable)
        }
    }

    override fun signHash(hash: ByteArray): ByteArray {
        logout()

        // Unlike signData, the algorithm name is used unchanged, and the input goes to update as
        // is.
        val algorithm = SignAlgorithms.signAlgorithmOf(certificate!!)

        return Signature.getInstance(
            algorithm,
            "BC"
        ).let {
            it.initSign(privateKey)
            it.update(hash)
            it.sign()
        }
    }

    override fun logout() {
        // A null userPin gives AUTH_CERT_NO_PIN; a wrong PIN or a non-private key gives
        // AUTH_P12_CERT_PIN, and the original cause is dropped.
        keyParams.userPin ?: throwError(NSAG_ERROR.AUTH_CERT_NO_PIN)

        runCatching {
            // 获取私钥
            privateKey = keystore.getKey(keyAlias, keyParams.userPin!!.toCharArray()) as PrivateKey
        }.onFailure {
            throwError(NSAG_ERROR.AUTH_P12_CERT_PIN)
        }
    }

    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * The key and certificate must be read with the old PIN before the entry is replaced. The new
     * entry has a one-element chain that holds only the certificate from getCertificate.
     */
    override fun changePin(newPin: String) {
        //先拿到所有内容
        val key = keystore.getKey(keyAlias, keyParams.userPin!!.toCharArray())

        val cert = keystore.getCertificate(keyAlias)
        //用新密码重置keyEntry
        keystore.setKeyEntry(keyAlias, key, newPin.toCharArray(), arrayOf(cert))

        //存盘
        val fos = FileOutputStream(keyParams.storeFile)
        // The whole store is written with newPin as its password, so the store password and the
        // key PIN are the same afterwards.
        keystore.store(fos, newPin.toCharArray())
        fos.closeQuietly()

        //重新load证书，让证书切换到新密码（这一步不是必须，但可以验证新密码是否验证成功，不成功会报错）
        KeyStore.getInstance("PKCS12")
        FileInputStream(keyParams.storeFile).use { keystore.load(it, newPin.toCharArray()) }

        // Set only after the reload succeeds; keyParams is the object passed to login, so later
        // logout calls recover the key with newPin.
        storePassword = newPin
        keyParams.userPin = newPin
    }

    /**
     * Only logs; the cached key, certificate and generator are kept.
     */
    override fun close() {
        defaultLogcat.println(LogLevel.INFO, "P12KeyService", "P12KeyService released", null)
    }

    /**
     * Inner class, so it reads the outer keyParams when the callback runs; before login that
     * access throws.
     */
    inner class FileHandler : KeyService.Listener {
        override fun onSuccess() {
            // After success, the store file is removed from disk, so a later login on the same
            // path fails.
            File(keyParams.storeFile).delete()
            defaultLogcat.println(LogLevel.INFO, "P12KeyService", "证书文件已删除 ${keyParams.storeFile}", null)
        }

        /**
         * Failure is reported by throwing AUTH_P12_SET_DELAY, and the store file is left on disk.
         */
        override fun onFailure() {
            throwError(NSAG_ERROR.AUTH_P12_SET_DELAY)
        }
    }
}
