// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): a signer that the handshake hands
// the hash to sign, for a client key that lives outside the key store.
package kl.ssl.gmvpn.crypto;

import java.io.IOException;

import kl.ssl.gmvpn.SignatureAndHashAlgorithm;

public interface TlsSigner
{
    byte[] generateRawSignature(SignatureAndHashAlgorithm algorithm, byte[] hash) throws IOException;

    TlsStreamSigner getStreamSigner(SignatureAndHashAlgorithm algorithm) throws IOException;
}
