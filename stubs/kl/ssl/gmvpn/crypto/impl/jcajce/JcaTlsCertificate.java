// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' certificate wrapper.
package kl.ssl.gmvpn.crypto.impl.jcajce;

import java.io.IOException;

public class JcaTlsCertificate extends org.bouncycastle.tls.crypto.impl.jcajce.JcaTlsCertificate
{
    public JcaTlsCertificate(JcaTlsCrypto crypto, byte[] encoding) throws IOException
    {
        super(crypto, encoding);
    }
}
