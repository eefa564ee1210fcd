/*
 * Supplies key generation, signing, verification and encryption for one fixed named curve through
 * the AsymmetricEngine interface. Key generation draws a private scalar d in [1, n − 1], sets the
 * public point to d·G and wraps both in the package's key classes, tagged with the curve's OID.
 * Signing and verification hand the raw message to EcdsaRawUtil with "SHA-256" and carry r and s
 * through EcdsaSignature encoding, so the bytes that sign returns are the form that verify
 * decodes. Encryption and decryption go straight to one shared EccEncryptor.
 */
package crypto.sm22;

import app.crypto.ec.AsymmetricEngine;
import app.crypto.ec.EcdsaRawUtil;
import app.crypto.ec.EcdsaUtil;
import app.crypto.ec.EccEncryptor;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.NamedCurveParams;
import ec.gb.keys.Pkcs8EcPrivateKey;

import app.error.CodedException;

import app.asn1.ObjectIdentifier;

import ec.encoding.EcdsaSignature;

import asn1.curves.CnOidRegistry;

import gardetec.impl.ECPointMultiplier;
import ecparams.SmConstants;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

public class Sm2KeyScheme implements AsymmetricEngine, SmConstants {

    /**
     * One encryptor instance serves every encrypt and decrypt call on this object.
     */
    public EccEncryptor cipher = new EccEncryptor();

    @Override
    public KeyPair generateKeyPair() throws CodedException {
        ObjectIdentifier curve = CnOidRegistry.bwipsCryptoCurveCurveOid;
        ECParameterSpec bwipsCurve = NamedCurveParams.getCurveSpec(curve);
        BigInteger order = bwipsCurve.getOrder();
        BigInteger pri;
        // Rejection sampling: bitLength(n) random bits give a value below 2^bitLength, and draws
        // of 0 or of n and above are discarded. Since n ≥ 2^(bitLength−1), roughly half or more of
        // the draws are kept.
        int retry = order.bitLength();
        SecureRandom random = new SecureRandom();
        do {
            pri = new BigInteger(retry, random);
        } while (pri.equals(ZERO) || pri.compareTo(order) >= 0);

        ECPointMultiplier math = new ECPointMultiplier();
        ECPoint g = bwipsCurve.getGenerator();
        ECPoint point = math.scalarMultiply(g, pri, bwipsCurve);

        ECPrivateKeySpec privateSpec = new ECPrivateKeySpec(pri, bwipsCurve);
        ECPublicKeySpec publicSpec = new ECPublicKeySpec(point, bwipsCurve);
        Pkcs8EcPrivateKey priKey = new Pkcs8EcPrivateKey(privateSpec, curve);
        EcPublicKeyImpl publicKey = new EcPublicKeyImpl(publicSpec, curve);
        KeyPair keyPair = new KeyPair(publicKey, priKey);
        return keyPair;
    }

    /**
     * keySize is ignored; the curve is fixed, so every pair lands on the same curve.
     */
    @Override
    public KeyPair generateKeyPair(int keySize) throws Exception {
        return generateKeyPair();
    }

    @Override
    public boolean verify(PublicKey publicKey, byte[] raw, byte[] signatureBytes) throws Exception {
        EcdsaUtil ecdsaUtil = new EcdsaRawUtil();
        EcdsaSignature signature = new EcdsaSignature("signature");
        // The signature bytes are decoded into r and s; the key must be an ECPublicKey, or the
        // cast below throws ClassCastException.
        signature.setEncoded(signatureBytes);
        BigInteger r = (BigInteger) signature.getR().getValue();
        BigInteger s = (BigInteger) signature.getS().getValue();
        return ecdsaUtil.verify((ECPublicKey) publicKey, raw, r, s, "SHA-256");
    }

    @Override
    public byte[] sign(PrivateKey privateKey, byte[] raw) throws Exception {
        // The key must be an ECPrivateKey; the returned r and s are encoded in the same
        // EcdsaSignature form that verify reads.
        BigInteger[] sign = new EcdsaRawUtil().sign((ECPrivateKey) privateKey, raw, "SHA-256");
        EcdsaSignature signature = new EcdsaSignature("signature", sign[0], sign[1]);
        return signature.getEncoded();
    }

    @Override
    public byte[] encrypt(PublicKey publicKey, byte[] raw) throws Exception {
        return cipher.encrypt(publicKey, raw);
    }

    @Override
    public byte[] decrypt(PrivateKey privateKey, byte[] code) throws Exception {
        return cipher.decrypt(privateKey, code);
    }

}
