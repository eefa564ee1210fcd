// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): checks a CA chain and makes the
// trust managers that trust it.
package kl.ssl.util;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class CertChainUtil
{
    private static List<X509Certificate> parse(List<String> certs) throws Exception
    {
        CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        List<X509Certificate> chain = new ArrayList<>();
        for (String cert : certs) {
            byte[] der = Base64.decode(CertUtil.formatCert(cert));
            chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
        }
        return chain;
    }

    /** Each certificate must be signed by the next one; the last one by itself. */
    public static void validateChain(List<String> certs)
    {
        try {
            List<X509Certificate> chain = parse(certs);
            for (int i = 0; i < chain.size(); i++) {
                X509Certificate issuer = chain.get(Math.min(i + 1, chain.size() - 1));
                chain.get(i).checkValidity();
                chain.get(i).verify(issuer.getPublicKey(), new BouncyCastleProvider());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("invalid certificate chain: " + e.getMessage(), e);
        }
    }

    public static TrustManagerFactory constructTrustManagerFactory(List<String> certs) throws Exception
    {
        KeyStore keyStore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        keyStore.load(null, null);
        List<X509Certificate> chain = parse(certs);
        for (int i = 0; i < chain.size(); i++) {
            keyStore.setCertificateEntry("ca" + i, chain.get(i));
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", "KLGMJSSE");
        factory.init(keyStore);
        return factory;
    }
}
