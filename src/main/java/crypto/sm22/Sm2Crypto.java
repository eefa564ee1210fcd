/*
 * Implements the AsymmetricEngine operations for SM2. Key generation runs on the SM2 named curve,
 * and signing and verification are delegated to Sm2Core with a fixed user ID. Encryption and
 * decryption are delegated to Sm2Cipher, with ciphertexts carried as C1 ∥ C2 ∥ C3 bytes. Each call
 * builds its own helper objects, and the class keeps no instance state between calls.
 */
package crypto.sm22;

import app.crypto.ec.AsymmetricEngine;

import ecparams.SmConstants;

import ec.gb.keys.NamedCurveParams;
import ec.gb.keys.Pkcs8EcPrivateKey;
import ec.gb.keys.EcPublicKeyImpl;

import app.error.CodedException;

import app.asn1.ObjectIdentifier;

import asn1.curves.CnOidRegistry;

import gardetec.impl.ECPointMultiplier;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

public class Sm2Crypto implements AsymmetricEngine, SmConstants {
    /**
     * Passed as the user ID to Sm2Core by both sign and verify, so the two use the same value.
     */
    public static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

    @Override
    public KeyPair generateKeyPair() throws Exception {
        return generateKeyPair(256);
    }

    @Override
    public KeyPair generateKeyPair(int size) throws Exception {
        // Only 256 is accepted; any other size fails with CodedException code -30001.
        if (256 != size) {
            throw new CodedException("not support size" + size, -30001);
        }
        ObjectIdentifier asms2oid = CnOidRegistry.algoSm2Oid;
        ECParameterSpec spec = NamedCurveParams.getCurveSpec(asms2oid);
        BigInteger d;
        BigInteger n = spec.getOrder();

        int nBitLength = n.bitLength();
        SecureRandom random = new SecureRandom();
        // The private scalar d is drawn by rejection until 1 ≤ d < n, the same scheme encrypt uses
        // for k.
        d = new BigInteger(nBitLength, random);
        while (d.equals(ZERO) || (d.compareTo(n) >= 0)) {
            d = new BigInteger(nBitLength, random);
        }

        // Public point Q = [d]G on the SM2 curve.
        ECPoint ePuk = new ECPointMultiplier().scalarMultiply(spec.getGenerator(), d, spec);

        ECPrivateKeySpec epks = new ECPrivateKeySpec(d, spec);
        ECPublicKeySpec epus = new ECPublicKeySpec(ePuk, spec);

        Pkcs8EcPrivateKey private_key = new Pkcs8EcPrivateKey(epks, asms2oid);
        EcPublicKeyImpl public_key = new EcPublicKeyImpl(epus, asms2oid);

        KeyPair keyPair = new KeyPair(public_key, private_key);
        return keyPair;

    }

    @Override
    public boolean verify(PublicKey publicKey, byte[] sourceData, byte[] signData) throws Exception {

        Sm2Core core = new Sm2Core();

        return core.verify(publicKey, sourceData, DEFAULT_ID, signData);
    }

    @Override
    public byte[] sign(PrivateKey privateKey, byte[] sourceData) throws Exception {
        Pkcs8EcPrivateKey ppk;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            ppk = Pkcs8EcPrivateKey.class.cast(privateKey);
        } else {
            try {
                ppk = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("传入的不是SM2私钥，无法进行SM2的签名运算", e);
            }
        }

        ECParameterSpec params = ppk.getParams();
        // The public key is recomputed as [d]G on every call because Sm2Core.sign takes both keys.
        BigInteger d = ppk.getS();

        ECPoint ePuk = new ECPointMultiplier().scalarMultiply(params.getGenerator(), d, params);
        ECPublicKeySpec epus = new ECPublicKeySpec(ePuk, params);
        EcPublicKeyImpl public_key = new EcPublicKeyImpl(epus, CnOidRegistry.algoSm2Oid);

        Sm2Core core = new Sm2Core();
        return core.sign(ppk, public_key, sourceData, DEFAULT_ID);
    }

    @Override
    public byte[] encrypt(PublicKey publicKey, byte[] sourceData) throws Exception {
        Sm2Cipher cipher = new Sm2Cipher();
        // Serialized with toBytes, so decrypt below can split the result with fromBytes.
        return cipher.encrypt(publicKey, sourceData).toBytes();
    }

    @Override
    public byte[] decrypt(PrivateKey privateKey, byte[] cipherData) throws Exception {
        // Parsing always assumes the SM2 named curve, whatever curve the private key carries;
        // Sm2Cipher.decrypt then uses the key's own parameters for the arithmetic.
        ECParameterSpec params = NamedCurveParams.getCurveSpec(CnOidRegistry.algoSm2Oid);
        Sm2CipherText cipherText = Sm2CipherText.fromBytes(params.getCurve(), cipherData);
        Sm2Cipher cipher2 = new Sm2Cipher();
        byte[] p_data = cipher2.decrypt(privateKey, cipherText);
        return p_data;
    }

}
