// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): a streaming signer. The stand-in
// signs hashes only (TlsSigner.generateRawSignature), so no member is needed.
package kl.ssl.gmvpn.crypto;

public interface TlsStreamSigner
{
}
