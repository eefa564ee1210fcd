/*
 * Symmetric half of the hybrid scheme. init stores the direction, the two key specs and the KDF
 * parameters; processBytes then derives a shared secret, and KDF2 stretches it into an XOR
 * keystream followed by a MAC key. Encryption outputs the ciphertext and then the tag. Decryption
 * recomputes the tag, compares it with MessageDigest.isEqual and returns null on a mismatch. init
 * must be called before processBytes.
 */
package app.crypto.ec;

import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import org.bouncycastle.crypto.generators.KDF2BytesGenerator;

import mac.HmacEngine;

import ies.IesParameters;

import ecdh.SharedSecret;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

public class MacCipherEngine {
    public boolean forEncryption;
    public SharedSecret keyAgreement;
    public KDF2BytesGenerator kdf;
    public HmacEngine macEngine;
    public byte[] macBuffer;
    public ECPrivateKeySpec privateKeySpec;
    public ECPublicKeySpec publicKeySpec;
    public IesParameters kdfParams;

    public MacCipherEngine(SharedSecret keyAgreement, KDF2BytesGenerator kdf, HmacEngine macEngine) {

        this.keyAgreement = keyAgreement;
        this.kdf = kdf;
        this.macEngine = macEngine;

        // One scratch buffer sized to the MAC output, reused by every decryption to hold the
        // computed tag.
        this.macBuffer = new byte[macEngine.getMacSize()];
    }

    public void init(boolean forEncryption, ECPrivateKeySpec privateKeySpec, ECPublicKeySpec publicKeySpec, IesParameters kdfParams) {
        this.forEncryption = forEncryption;
        this.privateKeySpec = privateKeySpec;
        this.publicKeySpec = publicKeySpec;
        this.kdfParams = kdfParams;
    }

    public final byte[] keyStream(KDFParameters keyParams, int noBytes) {
        byte[] keyStream = new byte[noBytes];
        kdf.init(keyParams);
        kdf.generateBytes(keyStream, 0, keyStream.length);
        return keyStream;
    }

    public byte[] processBytes(byte[] in, int inOff, int len) {
        this.keyAgreement.setPrivateKeySpec(privateKeySpec);
        BigInteger computeSecret = this.keyAgreement.computeSecret(publicKeySpec);
        boolean encrypt = forEncryption;
        // toByteArray gives the two's-complement form, so its length varies with the value; both
        // sides convert the same way and so derive the same keys.
        byte[] secret = computeSecret.toByteArray();
        if (encrypt) {
            return encryptWithMac(in, inOff, len, secret);
        } else {
            return decryptWithMac(in, inOff, len, secret);
        }
    }

    public final byte[] decryptWithMac(byte[] in, int inOff, int len, byte[] secret) {

        KDFParameters params = new KDFParameters(secret, kdfParams.getDerivationV());
        int macKeySize = kdfParams.getMacKeySize();

        kdf.init(params);

        // The last getMacSize bytes of the input are the tag; an input shorter than that makes
        // this array size negative and throws.
        byte[] EM = new byte[len - macEngine.getMacSize()];

        int MKLen = macKeySize / 8;
        // Example: 10 ciphertext bytes and a 128-bit MAC key ask for 26 keystream bytes; bytes 0
        // to 9 are XORed with the data, and bytes 10 to 25 become the MAC key.
        byte[] K = keyStream(params, EM.length  + MKLen);

        for (int i = 0; i != EM.length ; i++) {
            EM[i] = (byte) (in[inOff + i] ^ K[i]);
        }
        KeyParameter K2Params = new KeyParameter(K, EM.length , MKLen);

        byte[] P2 = kdfParams.getEncodingV();

        macEngine.init(K2Params);
        // The tag covers the ciphertext, not the recovered plaintext, followed by the encoding
        // parameter, the same input encryptWithMac uses.
        macEngine.update(in, inOff, EM.length );
        macEngine.update(P2, 0, P2.length);
        macEngine.doFinal(macBuffer, 0);

        byte[] receivedMac = new byte[macBuffer.length];
        System.arraycopy(in, inOff + EM.length, receivedMac, 0, receivedMac.length);
        if (!MessageDigest.isEqual(macBuffer, receivedMac)) {
            System.out.println("Mac codes failed to equal.");
            return null;
        }
        return EM;
    }

    public final byte[] encryptWithMac(byte[] in, int inOff, int len, byte[] secret) {
        KDFParameters params = new KDFParameters(secret, kdfParams.getDerivationV());
        int MKLen = kdfParams.getMacKeySize() / 8;
        byte[] K = keyStream(params, len   + MKLen);
        byte[] EM = new byte[len + macEngine.getMacSize()];

        for (int i = 0; i != len; i++) {
            EM[i] = (byte) (in[inOff + i] ^ K[i]);
        }
        KeyParameter K2Params = new KeyParameter(K, len, MKLen);

        byte[] P2 = kdfParams.getEncodingV();

        macEngine.init(K2Params);
        macEngine.update(EM, 0, len);
        macEngine.update(P2, 0, P2.length);
        // The tag is written into EM right after the ciphertext, so the result is len plus the MAC
        // size in bytes.
        macEngine.doFinal(EM, len);

        return EM;
    }
}
