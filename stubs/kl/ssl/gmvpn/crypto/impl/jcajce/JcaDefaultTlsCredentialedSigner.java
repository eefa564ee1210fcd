// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the signers registered for client
// keys whose signature is made elsewhere, keyed by the decimal private value d of the EC key that
// stands in the key store. JcaTlsCrypto's signatures look them up.
package kl.ssl.gmvpn.crypto.impl.jcajce;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kl.ssl.gmvpn.crypto.TlsSigner;

public class JcaDefaultTlsCredentialedSigner
{
    public static final Map<String, TlsSigner> SIGNER_MAP = new ConcurrentHashMap<>();
}
