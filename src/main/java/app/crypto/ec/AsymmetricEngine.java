/*
 * Contract for an asymmetric key engine: generate key pairs, sign and verify byte arrays, and
 * encrypt and decrypt them. Every method may throw a checked exception.
 */
package app.crypto.ec;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface AsymmetricEngine {
    public KeyPair generateKeyPair() throws Exception;

    public KeyPair generateKeyPair(int keySize) throws Exception;

    public boolean verify(PublicKey publicKey, byte[] data, byte[] signatureBytes) throws Exception;

    public byte[] sign(PrivateKey privateKey, byte[] tobeSigned) throws Exception;

    public byte[] encrypt(PublicKey publicKey, byte[] tobeEncrypted) throws Exception;

    public byte[] decrypt(PrivateKey privateKey, byte[] decrypted) throws Exception;

}
