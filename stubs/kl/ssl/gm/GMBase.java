// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the shared TLS crypto of its builders.
package kl.ssl.gm;

import java.security.SecureRandom;

import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCryptoProvider;

import org.bouncycastle.tls.crypto.TlsCrypto;

public class GMBase
{
    protected static final TlsCrypto CRYPTO = new JcaTlsCryptoProvider().create(new SecureRandom());
}
