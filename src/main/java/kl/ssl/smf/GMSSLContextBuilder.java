/*
 * Builds a GMVPNv1.1 client SSLContext and a layered socket factory from a certificate-manager
 * client, an optional trusted chain and a config object. All the work happens in the constructor.
 * processParams() settles the trace id and timing log, parses and optionally validates the chain,
 * and fills the trust and key managers. init() then creates the context from them and wraps its
 * socket factory in optional SNI and session-ticket layers, then a remote-signing layer and an
 * extension-parameter layer. Callers read the results through the getters, and failures surface as
 * unchecked exceptions from the error-code helpers.
 */
package kl.ssl.smf;

import app.net.SslContextFactory;

import com.zentafen.smf.api.certmgr.CertMgrClient;
import com.zentafen.smf.client.CertMgrClientFactory;
import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.constant.UserInfo;
import com.zentafen.smf.exception.SmfException;
import com.zentafen.smf.helper.StringUtils;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kl.ssl.exception.GMSSLErrorCode;
import kl.ssl.gm.GMBase;
import kl.ssl.gmvpn.SignatureAndHashAlgorithm;
import kl.ssl.gmvpn.crypto.TlsSigner;
import kl.ssl.gmvpn.crypto.TlsStreamSigner;
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCertificate;
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCrypto;
import kl.ssl.jsse.provider.ProvX509TrustManager;
import kl.ssl.jsse.util.ExtParamsSocketFactory;
import kl.ssl.jsse.util.SNISocketFactory;
import kl.ssl.jsse.util.SessionTicketSocketFactory;
import kl.ssl.jsse.util.TlsSignerSocketFactory;
import kl.ssl.log.SpendTimeLog;
import kl.ssl.util.CertChainUtil;
import kl.ssl.util.CertUtil;

import org.bouncycastle.util.encoders.Base64;

/**
 * 封装SmfClient获取证书以及根据证书生成keymanager和trustmanager的类
 */
class GMSSLContextBuilder extends GMBase
{

    /**
     * Base64 certificate body put into certList when the caller passes no chain.
     */
    private static final String CA_CERT = "MIIB6zCCAZGgAwIBAgIJAKgrGNzYxOMDMAoGCCqBHM9VAYN1MFIxCzAJBgNVBAYTAkFVMRMwEQYDVQQIDApTb21lLVN0YXRlMSEwHwYDVQQKDBhJbnRlcm5ldCBXaWRnaXRzIFB0eSBMdGQxCzAJBgNVBAMMAkNBMB4XDTE2MTExMDA4MzY0MFoXDTI2MTExMDA4MzY0MFowUjELMAkGA1UEBhMCQVUxEzARBgNVBAgMClNvbWUtU3RhdGUxITAfBgNVBAoMGEludGVybmV0IFdpZGdpdHMgUHR5IEx0ZDELMAkGA1UEAwwCQ0EwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAARX1VACQONhW7g0qxDIRvo04TqEO2sfs2wOaSMNRzzWe9rUwQIAg9APtrY/ptfgVVSNukdBfNkR3GJNf+UOJA9vo1AwTjAdBgNVHQ4EFgQUJxjEUs00BMH5dvcG6MgThqZwYdIwHwYDVR0jBBgwFoAUJxjEUs00BMH5dvcG6MgThqZwYdIwDAYDVR0TBAUwAwEB/zAKBggqgRzPVQGDdQNIADBFAiBKdKEHCr1jqdnArxfPVQb+SJYazCcoB8l9r64EEr60lwIhAPE1gU+f6bVEpTIEsNsUVKc6XuyKhu599/wqLkHLVhF7";
    private static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";
    /**
     * Protects the in-memory key entry and must match the password given to the KeyManagerFactory.
     */
    private static final char[] KEY_PASSWORD = "KeyStorePassword".toCharArray();
    /**
     * A random UUID for each builder. It keys the session-ticket cache, is sent as the SSL context
     * id, and is the last fallback for the trace id.
     */
    private final String clientId;
    private final CertMgrClient certMgrClient;
    private final String[] certChain;
    /**
     * Holds the formatted certificates in certChain order, or the single built-in one;
     * processParams fills it before the trust manager is built.
     */
    private final List<String> certList = new ArrayList<>();
    private GMSSLContextConfig gmsslContextConfig;
    private String tranceId;
    /**
     * keyManagers KeyManager
     */
    private KeyManager[] keyManagers;
    /**
     * trustManagers TrustManager
     */
    private TrustManager[] trustManagers;

    private SSLContext sslContext;
    private SpendTimeLog spendTimeLog;
    private SSLSocketFactory sslSocketFactory;

    public GMSSLContextBuilder(final CertMgrClient certMgrClient, final String[] certChain, final GMSSLContextConfig gmsslContextConfig)
    {
        final long startTime = System.currentTimeMillis();

        this.certMgrClient = certMgrClient;
        this.certChain = certChain;
        clientId = UUID.randomUUID().toString();
        this.gmsslContextConfig = gmsslContextConfig;

        init();

        SpendTimeLog.d(tranceId, "total spend: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 自动生成一个clientId
     */
    public GMSSLContextBuilder(final String[] certChain, final GMSSLContextConfig gmsslContextConfig, final String smfPropertiesPath)
    {
        // The cert-manager client comes from CertMgrClientFactory for the given properties path.
        this(CertMgrClientFactory.getInstance(smfPropertiesPath), certChain, gmsslContextConfig);
    }

    public String getClientId()
    {
        return clientId;
    }

    public TrustManager[] getTrustManagers()
    {
        return trustManagers;
    }

    public SSLContext getSslContext()
    {
        return sslContext;
    }

    public SSLSocketFactory getSslSocketFactory()
    {
        return sslSocketFactory;
    }

    private void init()
    {
        // Must run first, because it creates spendTimeLog and fills keyManagers and trustManagers,
        // which the next lines read.
        processParams();
        try {
            spendTimeLog.start();
            sslContext = SSLContext.getInstance("GMVPNv1.1", "KLGMJSSE");/* GMSSL Protocol */
            // keyManagers is still null when no cert-manager client was given, so in that case
            // this builder supplies no client key.
            sslContext.init(keyManagers, trustManagers, new SecureRandom());
            spendTimeLog.end("init sslContext");
            // Each later factory wraps the previous one. The result is ExtParams around TlsSigner,
            // around the optional session-ticket and SNI layers, around the context's own factory.
            sslSocketFactory = sslContext.getSocketFactory();
            final String sniUrl = gmsslContextConfig.getSniUrl();
            if (!StringUtils.isEmpty(sniUrl)) {
                sslSocketFactory = new SNISocketFactory(sslSocketFactory, new URL(sniUrl));
            }
            if (gmsslContextConfig.isSessionTicket()) {
                sslSocketFactory = new SessionTicketSocketFactory(sslSocketFactory, clientId);
            }
            // The signer layer is always added, and it sends signing of the handshake hash to the
            // cert manager.
            sslSocketFactory = new TlsSignerSocketFactory(sslSocketFactory, new TlsSigner()
            {
                @Override
                public byte[] generateRawSignature(SignatureAndHashAlgorithm algorithm, byte[] hash) throws IOException
                {
                    // The hash is sent Base64-encoded. A non-zero response code becomes an
                    // SmfException; otherwise the Base64 signedMsg is decoded into the raw
                    // signature bytes.
                    CertMgrResponse response = certMgrClient.signData(new String(Base64.encode(hash)));
                    if (response.getCode() != 0) {
                        throw new SmfException(response.getCode(), response.getMsg());
                    }
                    return Base64.decode(response.getSignedMsg());
                }

                @Override
                public TlsStreamSigner getStreamSigner(SignatureAndHashAlgorithm algorithm) throws IOException
                {
                    // Returns null, so no streaming signer is offered.
                    return null;
                }
            });

            // Stays null when there is no SPA secret, and ExtParamsSocketFactory then leaves opsk
            // unset.
            byte[] opsk = null;
            if (!StringUtils.isEmpty(gmsslContextConfig.getSpaSecret())) {
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance("md5");
                } catch (NoSuchAlgorithmException e) {
                    throw GMSSLErrorCode.GET_MD5_DIGEST.toException(e);
                }
                // The MD5 digest of the secret's bytes in the platform default charset; any
                // non-empty secret gives a 16-byte opsk.
                opsk = md.digest(gmsslContextConfig.getSpaSecret().getBytes());
            }
            sslSocketFactory = new ExtParamsSocketFactory(sslSocketFactory, gmsslContextConfig.isSpa(),
                    opsk,
                    tranceId, clientId, gmsslContextConfig.isTcpNoDelay());
        } catch (Exception e) {
            // Any failure in this block, such as a malformed SNI URL, is rethrown as
            // CREATE_SSL_CONTEXT.
            throw GMSSLErrorCode.CREATE_SSL_CONTEXT.toException(e);
        }
    }

    private void processParams()
    {
        // The trace id is taken from the config, then from the cert manager's trace id, then from
        // clientId. For example, with no config value and no client it becomes the random UUID.
        tranceId = gmsslContextConfig.getTraceId();
        if (tranceId == null) {
            if (certMgrClient != null) {
                tranceId = certMgrClient.getInfo(UserInfo.SMF_TRACE_ID).to_string();
            }
        }
        if (tranceId == null) {
            tranceId = this.clientId;
        }
        // Created here because it needs the final trace id, and init() reuses it afterwards.
        spendTimeLog = new SpendTimeLog(tranceId);
        spendTimeLog.start();

        if (certChain == null || certChain.length == 0) {
            // 如果证书链为空，则关闭本上下文的证书链验证（见 constructorTrustManager），使用内置CA证书
            certList.add(CertUtil.formatCert(CA_CERT));
        } else {
            for (String s : certChain) {
                certList.add(CertUtil.formatCert(s));
            }

            if (gmsslContextConfig.isValidateCertChain()) {
                // This is a static field, so setting it affects ProvX509TrustManager for the whole
                // process, not only this context. Any exception from validateChain propagates out
                // of the constructor.
                ProvX509TrustManager.validateFullCertChain = true;
                CertChainUtil.validateChain(certList);
            }
        }
        spendTimeLog.end("cert chain parse");

        spendTimeLog.start();
        // 构建TrustManager
        constructorTrustManager();
        spendTimeLog.end("gen trust manager");

        spendTimeLog.start();
        // 构建KeyManager
        constructorKeyManager();
        spendTimeLog.end("gen key manager total");
    }

    private void constructorKeyManager()
    {
        // Without a client there is no certificate to export, so keyManagers is left null.
        if (certMgrClient == null) {
            return;
        }
        SpendTimeLog spendTimeLog1 = new SpendTimeLog(tranceId);
        spendTimeLog1.start();
        final CertStatus certStatus = certMgrClient.getResponse().getCertStatus();
        // A missing certificate is reported before the export call is made.
        if (CertStatus.CERT_ST_NOT_EXIST.equals(certStatus) || CertStatus.NOT_FOUND.equals(certStatus)) {
            throw ErrorCode.ERROR_CERT_UNFIND.toException("current status:" + certStatus.getStatus());
        }
        CertMgrResponse certMgrResponse = certMgrClient.exportSignCert();
        if (certMgrResponse.getCode() != 0) {
            throw new SmfException(certMgrResponse.getCode(), certMgrResponse.getMsg());
        }
        String signCert = certMgrResponse.getSignCert();
        spendTimeLog1.end("gen key manager-exportCert");

        // Certificate, key and keystore errors are wrapped as CLIENT_CREATE_KEYSTORE, while the
        // SMF errors above pass through unwrapped.
        try {
            constructKeyManagerFactory(signCert);
        } catch (Exception e) {
            throw GMSSLErrorCode.CLIENT_CREATE_KEYSTORE.toException(e);
        }
    }

    private void constructKeyManagerFactory(String signCert) throws Exception
    {
        final SpendTimeLog spendTimeLog1 = new SpendTimeLog(tranceId);
        spendTimeLog1.start();
        // The exported certificate goes through the same formatter as the chain before parsing.
        signCert = CertUtil.formatCert(signCert);
        final JcaTlsCertificate jcaTlsCertificate = CertUtil.loadJcaTlsCertificate(CRYPTO, signCert);
        spendTimeLog1.end("gen key manager-parseCert");
        spendTimeLog1.start();

        final String signPrivateKey = PRIVATE_KEY;
        // The private key is read as Base64-encoded PKCS#8 from the constant, not from the cert
        // manager.
        PrivateKey key = CertUtil.loadJcaPkcs8PrivateKey((JcaTlsCrypto) CRYPTO, Base64.decode(signPrivateKey));
        spendTimeLog1.end("gen key manager-parseKey");
        final KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);

        spendTimeLog1.start();
        // A single entry under the alias "client", whose chain holds only the signing certificate.
        keyStore.setKeyEntry("client", key, KEY_PASSWORD, new X509Certificate[]{jcaTlsCertificate.getX509Certificate()});
        spendTimeLog1.end("gen key manager-setPrivateKey");
        spendTimeLog1.start();
        // Uses the PKIX key manager factory from the same provider as the context, unlocked with
        // the same KEY_PASSWORD as the entry.
        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("PKIX", "KLGMJSSE");
        keyManagerFactory.init(keyStore, KEY_PASSWORD);
        spendTimeLog1.end("gen key manager-initKeyMgr");
        keyManagers = keyManagerFactory.getKeyManagers();
    }

    private void constructorTrustManager()
    {
        try {
            // Uses the same null-or-empty test as processParams; otherwise the trust managers are
            // built from the formatted certList. Any failure becomes CLIENT_CREATE_CERT_CHAIN.
            trustManagers = certChain == null || certChain.length == 0 ? new TrustManager[]{new SslContextFactory.TrustAllManager()}
                    : CertChainUtil.constructTrustManagerFactory(certList).getTrustManagers();
        } catch (Exception e) {
            throw GMSSLErrorCode.CLIENT_CREATE_CERT_CHAIN.toException(e);
        }
    }
}
