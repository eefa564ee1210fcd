// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' (hash, signature) pair.
package kl.ssl.gmvpn;

public class SignatureAndHashAlgorithm extends org.bouncycastle.tls.SignatureAndHashAlgorithm
{
    public SignatureAndHashAlgorithm(short hash, short signature)
    {
        super(hash, signature);
    }
}
