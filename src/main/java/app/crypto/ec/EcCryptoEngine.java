/*
 * Elliptic-curve implementation of AsymmetricEngine. Key generation maps a bit size to a named
 * prime curve, draws a private scalar and derives the public point itself. Signing and
 * verification hash with SHA-1 through EcdsaUtil and carry (r, s) in an EcdsaSignature encoding.
 * Encryption and decryption are handed to a new EciesCipher on each call. ZERO is inherited from
 * the SmConstants interface this class implements.
 */
package app.crypto.ec;

import gardetec.impl.ECPointMultiplier;
import ecparams.SmConstants;

import ec.encoding.EcdsaSignature;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.NamedCurveParams;
import ec.gb.keys.Pkcs8EcPrivateKey;

import app.error.CodedException;

import app.asn1.ObjectIdentifier;

import asn1.ec.EcOids;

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

public class EcCryptoEngine implements AsymmetricEngine, SmConstants {

    @Override
    public KeyPair generateKeyPair() throws Exception {
        // With no size given, the 256-bit curve is used.
        return generateKeyPair(256);
    }

    @Override
    public KeyPair generateKeyPair(int keySize) throws CodedException {
        ObjectIdentifier  curveOid;

        // Only 192, 256, 384 and 521 are accepted; any other size, such as 224, throws
        // CodedException with code -30001.
        if (keySize == 192) curveOid = EcOids.secp192r1Oid;
        else if (keySize == 256) curveOid = EcOids.secp256r1Oid;
        else if (keySize == 384) curveOid = EcOids.secp384r1Oid;
        else if (keySize == 521) curveOid = EcOids.secp521r1Oid;
        else throw new CodedException("not support size" + keySize, -30001);

        ECParameterSpec spec = NamedCurveParams.getCurveSpec(curveOid);
        BigInteger curveOrder = spec.getOrder();

        int bitLenOfCurveOrder = curveOrder.bitLength();
        SecureRandom random = new SecureRandom();
        BigInteger k;
        // Rejection sampling: a random number with as many bits as the order is redrawn until it
        // lies in [1, n-1], so the private scalar is never zero and never reaches the order.
        do {
            k = new BigInteger(bitLenOfCurveOrder, random);
        } while ((k.equals(ZERO)) || (k.compareTo(curveOrder) >= 0));

        // The public point is the private scalar times the curve generator.
        ECPoint p = new ECPointMultiplier().scalarMultiply(spec.getGenerator(), k, spec);

        ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(k, spec);
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(p, spec);
        // Both key objects keep the curve OID next to their spec.
        Pkcs8EcPrivateKey privateKey = new Pkcs8EcPrivateKey(privateKeySpec, curveOid);
        EcPublicKeyImpl publicKey = new EcPublicKeyImpl(publicKeySpec, curveOid);
        KeyPair keyPair = new KeyPair(publicKey, privateKey);

        return keyPair;
    }

    @Override
    public boolean verify(PublicKey publicKey, byte[] data, byte[] signatureBytes) throws Exception {
        EcdsaUtil ecdsaUtil = new EcdsaUtil();

        EcdsaSignature signature = new EcdsaSignature("signature");
        // The encoded signature is split into the r and s integers; the five-argument
        // EcdsaUtil.verify hashes data with SHA-1 before checking them.
        signature.decode(signatureBytes);
        BigInteger r = (BigInteger) signature.getR().getValue();
        BigInteger s = (BigInteger) signature.getS().getValue();
        return ecdsaUtil.verify((ECPublicKey) publicKey, data, r, s, "SHA-1");
    }

    @Override
    public byte[] sign(PrivateKey privateKey, byte[] tobeSigned) throws Exception {
        EcdsaUtil ecdsaUtil = new EcdsaUtil();
        BigInteger[] bigIntegers = ecdsaUtil.sign((ECPrivateKey) privateKey, tobeSigned, "SHA-1");
        EcdsaSignature signature = new EcdsaSignature("signature", bigIntegers[0], bigIntegers[1]);

        return signature.encode();
    }

    @Override
    public byte[] encrypt(PublicKey publicKey, byte[] tobeEncrypted) throws Exception {
        EciesCipher eciesCipher = new EciesCipher();
        return eciesCipher.encrypt((ECPublicKey) publicKey, tobeEncrypted);
    }

    @Override
    public byte[] decrypt(PrivateKey privateKey, byte[] decrypted) throws Exception {
        EciesCipher eciesCipher = new EciesCipher();
        // EciesCipher.decrypt returns null instead of throwing when parsing fails or the MAC does
        // not match.
        return eciesCipher.decrypt((ECPrivateKey) privateKey, decrypted);
    }
}
