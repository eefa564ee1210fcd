// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' crypto provider, creating
// this package's JcaTlsCrypto.
package kl.ssl.gmvpn.crypto.impl.jcajce;

import java.security.Provider;
import java.security.SecureRandom;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class JcaTlsCryptoProvider extends org.bouncycastle.tls.crypto.impl.jcajce.JcaTlsCryptoProvider
{
    private Provider provider = new BouncyCastleProvider();

    public JcaTlsCryptoProvider()
    {
        super.setProvider(provider);
    }

    @Override
    public JcaTlsCryptoProvider setProvider(Provider provider)
    {
        this.provider = provider;
        super.setProvider(provider);
        return this;
    }

    @Override
    public JcaTlsCrypto create(SecureRandom keyRandom, SecureRandom nonceRandom)
    {
        // Builds only on this field, so a provider named through setProvider(String) does not
        // reach the crypto made here, unlike bctls.
        return new JcaTlsCrypto(provider, keyRandom, nonceRandom);
    }
}
