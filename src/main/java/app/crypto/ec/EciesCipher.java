/*
 * Hybrid elliptic-curve encryption: a key agreement between a sender private key and the recipient
 * public key feeds MacCipherEngine, which XOR-encrypts the data and appends an HMAC. The output is
 * one length byte, the engine's cryptogram and the sender's encoded public key. Decrypt therefore
 * needs only the recipient private key and parses the sender key back out of the message. The
 * two-argument encrypt makes a new ephemeral pair on each call and records its public half in
 * ephemeralPublicKey.
 */
package app.crypto.ec;

import org.bouncycastle.crypto.generators.KDF2BytesGenerator;

import org.bouncycastle.crypto.digests.SHA1Digest;

import mac.HmacEngine;

import ies.IesParameters;

import ecdh.SharedSecret;

import gardetec.impl.ECPointMultiplier;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.Pkcs8EcPrivateKey;

import app.asn.pki.SubjectPublicKeyInfo;

import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

public class EciesCipher {
    /**
     * Set by the two-argument encrypt and overwritten on each call; it stays null until then.
     */
    public ECPublicKey ephemeralPublicKey;

    public byte[] encrypt(ECPrivateKey usrPrivateKey, ECPublicKey peerPublicKey, byte[] plainBytes) {
        MacCipherEngine eciesEngine = new MacCipherEngine(new SharedSecret(), new KDF2BytesGenerator(new SHA1Digest()), new HmacEngine(new SHA1Digest()));
        // The derivation and encoding byte strings and the 128-bit MAC key size must be the same
        // in decryptWithSpec, or the MAC check fails.
        byte[] derivation = "1234567887654321".getBytes();
        byte[] encoding = "8765432112345678".getBytes();
        IesParameters cipherParams = new IesParameters(derivation, encoding, 128);

        eciesEngine.init(true, ((Pkcs8EcPrivateKey) usrPrivateKey).getKeySpec(), ((EcPublicKeyImpl) peerPublicKey).getKeySpec(), cipherParams);
        byte[] cryptogram = eciesEngine.processBytes(plainBytes, 0, plainBytes.length);
        // The length is stored in one byte, so the cryptogram (plaintext plus MAC) can be at most
        // 255 bytes.
        if (cryptogram.length > 255) {
            throw new IllegalArgumentException("cryptogram does not fit the one-byte length prefix");
        }

        // The public key matching usrPrivateKey goes with the cryptogram, so decrypt can rebuild the shared secret.
        Pkcs8EcPrivateKey usrKey = (Pkcs8EcPrivateKey) usrPrivateKey;
        // Only the private key is passed in, so the sender public point is rebuilt as s·G from its
        // scalar.
        ECPoint usrW = new ECPointMultiplier().scalarMultiply(usrKey.getParams().getGenerator(), usrKey.getS(), usrKey.getParams());
        byte[] usrPublicKeyBytes = new EcPublicKeyImpl(new ECPublicKeySpec(usrW, usrKey.getParams()), usrKey.curveId).getEncoded();
        byte[] newCryptogram = new byte[cryptogram.length + usrPublicKeyBytes.length + 1];
        newCryptogram[0] = (byte) cryptogram.length;
        System.arraycopy(cryptogram, 0, newCryptogram, 1, cryptogram.length);
        System.arraycopy(usrPublicKeyBytes, 0, newCryptogram, cryptogram.length + 1, usrPublicKeyBytes.length);
        return newCryptogram;
    }

    public byte[] decryptWithSpec(ECPrivateKey usrPrivateKey, ECPublicKeySpec spec, byte[] cryptogram) {
        MacCipherEngine eciesEngine = new MacCipherEngine(new SharedSecret(), new KDF2BytesGenerator(new SHA1Digest()), new HmacEngine(new SHA1Digest()));
        byte[] derivation = "1234567887654321".getBytes();
        byte[] encoding = "8765432112345678".getBytes();
        IesParameters cipherParams = new IesParameters(derivation, encoding, 128);

        eciesEngine.init(false, ((Pkcs8EcPrivateKey) usrPrivateKey).getKeySpec(), spec, cipherParams);
        return eciesEngine.processBytes(cryptogram, 0, cryptogram.length);
    }

    public byte[] decrypt(ECPrivateKey usrPrivateKey, byte[] encodedData) {
        try {
            // length prefix is written as one unsigned byte
            int cryptogramLen = encodedData[0] & 0xFF;
            // Layout is [length][cryptogram][encoded public key], so every byte after the
            // cryptogram is taken as the sender key.
            byte[] cryptogram = new byte[cryptogramLen];
            byte[] encodedPublicKey = new byte[encodedData.length - cryptogramLen - 1];
            System.arraycopy(encodedData, 1, cryptogram, 0, cryptogramLen);
            System.arraycopy(encodedData, cryptogramLen + 1, encodedPublicKey, 0, encodedPublicKey.length);
            SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo();
            subjectPublicKeyInfo.setEncoded(encodedPublicKey);
            ECPublicKey ecPublicKey = (ECPublicKey) subjectPublicKeyInfo.getPublicKey();
            return decryptWithSpec(usrPrivateKey, new ECPublicKeySpec(ecPublicKey.getW(), ecPublicKey.getParams()), cryptogram);

        } catch (Exception e) {
            // Any parsing or key failure is printed and gives a null result; a MAC mismatch also
            // gives null, returned from MacCipherEngine.
            e.printStackTrace();
        }
        return null;

    }

    public byte[] encrypt(ECPublicKey pub, byte[] plainBytes) {
        EcPublicKeyImpl peerPublicKey = (EcPublicKeyImpl) pub;

        EcCryptoEngine cryptoEngine = new EcCryptoEngine();
        try {
            // The ephemeral pair uses the peer key's size, which must be 192, 256, 384 or 521 for
            // EcCryptoEngine to accept it; any failure surfaces as IllegalStateException.
            KeyPair keyPair = cryptoEngine.generateKeyPair(peerPublicKey.getKeySize());
            ephemeralPublicKey = (ECPublicKey) keyPair.getPublic();
            ECPrivateKey ephemeralPrivateKey = (ECPrivateKey) keyPair.getPrivate();
            return encrypt(ephemeralPrivateKey, pub, plainBytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


}
