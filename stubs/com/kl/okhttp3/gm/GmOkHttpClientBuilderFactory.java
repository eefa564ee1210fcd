// Stand-in for the GM okhttp fork's client factory (com.kl.okhttp3.gm, not served): an okhttp
// builder whose TLS runs over the KLGMJSSE "GMVPNv1.1" context (kl.ssl stand-in) and that also
// speaks plain HTTP. With validateCertChain false it trusts any server, as the fork's demo use does.
package com.kl.okhttp3.gm;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCryptoProvider;
import kl.ssl.jsse.provider.KlGMJsseProvider;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class GmOkHttpClientBuilderFactory
{
    public static OkHttpClient.Builder getInstance(boolean validateCertChain)
    {
        try {
            KlGMJsseProvider provider = new KlGMJsseProvider(new JcaTlsCryptoProvider());
            X509TrustManager trustManager;
            if (validateCertChain) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", provider);
                factory.init((KeyStore) null);
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            } else {
                trustManager = new X509TrustManager()
                {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers()
                    {
                        return new X509Certificate[0];
                    }
                };
            }
            SSLContext context = SSLContext.getInstance("GMVPNv1.1", provider);
            context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(context.getSocketFactory(), trustManager)
                    .connectionSpecs(Arrays.asList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.GMVPNv1_1, TlsVersion.TLS_1_2).build(), ConnectionSpec.CLEARTEXT));
            if (!validateCertChain) {
                builder.hostnameVerifier((host, session) -> true);
            }
            return builder;
        } catch (Exception e) {
            throw new IllegalStateException("GM TLS unavailable", e);
        }
    }
}
