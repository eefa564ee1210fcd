/*
 * Builds SSLContexts for plain TLS or the KLGMJSSE GMVPNv1.1 protocol, trusting either the
 * supplied CA certificates or the platform store. For client authentication, registerSigner caches
 * a generated sm2p256v1 key per certificate in KeyPairCache and files the caller's signing
 * function in SIGNER_MAP under that key's private scalar. createContext then stores that same key
 * with the certificate in an in-memory key store. SslResult bundles the context with its single
 * X509 trust manager.
 */
package app.net

import app.injection.defaultLogcat
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import javax.inject.Inject
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kl.ssl.gmvpn.SignatureAndHashAlgorithm
import kl.ssl.gmvpn.crypto.TlsSigner
import kl.ssl.gmvpn.crypto.TlsStreamSigner
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaDefaultTlsCredentialedSigner
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.util.encoders.Hex
import xyz.liut.logcat.LogLevel

class SslContextFactory @Inject constructor() {

    fun createContext(
        gmssl: Boolean,
        caCertList: List<X509Certificate>? = null,
        kmParams: Pair<X509Certificate, (TBSData: ByteArray, hashAlgorithm: String?) -> ByteArray>? = null,
    ): SslResult {
        val sslContext: SSLContext = if (gmssl) {
            SSLContext.getInstance("GMVPNv1.1", "KLGMJSSE")
        } else {
            SSLContext.getInstance("tls")
        }
        // A CA list replaces the platform trust store rather than adding to it; with no list, init
        // with a null KeyStore loads the platform defaults.
        val trustManagers = caCertList?.let {
            val trustManagerFactory = createTrustManagerFactory(it)
            trustManagerFactory.trustManagers
        } ?: TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(null as KeyStore?)
        }.trustManagers

        // SslResult exposes only trustManagers[0] as an X509TrustManager, so anything but exactly
        // one such manager is rejected.
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw SSLException("Unexpected default trust managers:" + trustManagers.contentToString())
        }
        // registerSigner puts the key into KeyPairCache, which is why the non-null assertion below
        // holds.
        val keyManagerFactory = kmParams?.let { clientSignParams ->
            registerSigner(clientSignParams.first, clientSignParams.second)
            val (x509Certificate, _) = clientSignParams
            val privateKey = KeyPairCache.getKeyPairMap()[certHash(x509Certificate)]!!
            createKeyManagerFactory(x509Certificate, privateKey)
        }
        sslContext.init(
            keyManagerFactory?.keyManagers,
            trustManagers,
            SecureRandom()
        )
        return SslResult(sslContext, trustManagers[0] as X509TrustManager, keyManagerFactory?.keyManagers)
    }

    fun createContext(
        gmssl: Boolean,
        kmParams: Pair<X509Certificate, (TBSData: ByteArray, hashAlgorithm: String?) -> ByteArray>? = null,
    ): SslResult {
        // Passes no CA list, so the server is checked against the platform trust store.
        return createContext(gmssl, null, kmParams)
    }

    /**
     * Hex of the certificate's signature bytes, not a digest of the whole certificate; signature
     * bytes 0x0A 0xFF give "0aff".
     */
    fun certHash(cert: X509Certificate): String {
        return String(Hex.encode(cert.signature))
    }

    fun createKeyManagerFactory(
        x509Certificate: X509Certificate,
        privateKey: PrivateKey,
    ): KeyManagerFactory {
        // The same array protects the entry and unlocks it in init below, so both must match.
        val pass = "k0a1passwd".toCharArray()
        // Empty in-memory store holding one entry, alias "client", whose chain is only the given
        // certificate.
        val keyStore = KeyStore.getInstance("BKS").apply {
            load(null, null)
            setKeyEntry("client", privateKey, pass, arrayOf(x509Certificate))
        }

        return KeyManagerFactory.getInstance("PKIX", "KLGMJSSE").apply {
            init(keyStore, pass)
        }
    }

    /**
     * Each certificate becomes a trusted entry named by its position: ca0, ca1 and so on.
     */
    fun createTrustManagerFactory(certs: List<Certificate>): TrustManagerFactory {
        val keyStore = KeyStore.getInstance("BKS").apply {
            load(null, null)
            certs.forEachIndexed { index, certificate ->
                setCertificateEntry("ca$index", certificate)
            }
        }

        return TrustManagerFactory.getInstance("PKIX", "KLGMJSSE").apply { init(keyStore) }
    }

    /**
     * Makes a fresh sm2p256v1 key pair and keeps only the private half; any failure is rethrown as
     * a RuntimeException.
     */
    fun createECPrivateKey(): BCECPrivateKey {
        val ecParameterSpec = ECGenParameterSpec("sm2p256v1")
        try {
            val keyPairGenerator =
                KeyPairGenerator.getInstance("EC", BouncyCastleProvider())
            keyPairGenerator.initialize(ecParameterSpec, SecureRandom())
            val keyPair = keyPairGenerator.generateKeyPair()
            return keyPair.private as BCECPrivateKey
        } catch (e: Exception) {
            throw RuntimeException("生成密钥对失败", e)
        }
    }

    fun registerSigner(
        x509Certificate: X509Certificate,
        signatureFunction: (TBSData: ByteArray, hashAlgorithm: String?) -> ByteArray
    ) {
        val hashCode = certHash(x509Certificate)
        val keyPairMap = KeyPairCache.getKeyPairMap()
        // If two threads miss the lookup at once, putIfAbsent keeps the first stored key and the
        // other thread adopts it, so each certificate maps to one key.
        val key = keyPairMap[hashCode] ?: createECPrivateKey().let { keyPairMap.putIfAbsent(hashCode, it) ?: it }
        // Keyed by the private scalar d in decimal; putIfAbsent keeps the first callback, so a
        // later, different function for the same certificate is ignored.
        JcaDefaultTlsCredentialedSigner.SIGNER_MAP.putIfAbsent(
            key.d.toString(),
            CallbackSigner(signatureFunction)
        )
    }

    class CallbackSigner(
        private val signer: (TBSData: ByteArray, hashAlgorithm: String?) -> ByteArray
    ) : TlsSigner {

        override fun generateRawSignature(
            algorithm: SignatureAndHashAlgorithm?,
            hash: ByteArray
        ): ByteArray {
            // Hash and signature parts that print as H and S give "HwithS"; a null algorithm
            // passes null to the callback.
            val hashAlgorithm = algorithm?.let { "${it.hash}with${it.signature}" }
            defaultLogcat.println(LogLevel.DEBUG, "SSLContextTool", "algorithm = $algorithm", null)
            return signer(hash, hashAlgorithm)
        }

        override fun getStreamSigner(algorithm: SignatureAndHashAlgorithm?): TlsStreamSigner? {
            return null
        }
    }

    data class SslResult(
        val sslContext: SSLContext,
        val trustManager: X509TrustManager,
        val keyManagers: Array<KeyManager>? = null,
    ) {
        /**
         * The same context, with the same client key, initialised to trust any server, as NO_VERIFY asks.
         */
        fun trustAll(): SslResult = TrustAllManager().let {
            // Re-initialises this same context rather than a copy, so the SslResult that trustAll
            // was called on now carries the trust-all setup too.
            sslContext.init(keyManagers, arrayOf(it), SecureRandom())
            SslResult(sslContext, it, keyManagers)
        }
    }

    /**
     * Every check returns without throwing, so any certificate chain is accepted.
     */
    class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        }

        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }
}
