// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): certificate and key loading.
package kl.ssl.util;

import java.io.IOException;
import java.security.PrivateKey;

import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCertificate;
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCrypto;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.tls.crypto.TlsCrypto;
import org.bouncycastle.util.encoders.Base64;

public class CertUtil
{
    /** The Base64 body of a certificate given as PEM or as Base64. */
    public static String formatCert(String cert)
    {
        return cert.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
    }

    public static JcaTlsCertificate loadJcaTlsCertificate(TlsCrypto crypto, String cert) throws IOException
    {
        return new JcaTlsCertificate((JcaTlsCrypto) crypto, Base64.decode(formatCert(cert)));
    }

    public static PrivateKey loadJcaPkcs8PrivateKey(JcaTlsCrypto crypto, byte[] pkcs8) throws IOException
    {
        return new JcaPEMKeyConverter().getPrivateKey(PrivateKeyInfo.getInstance(pkcs8));
    }
}
