/*
 * Encrypts a short message under an elliptic-curve public key W. The framed message, read as an
 * integer, is multiplied by the x-coordinate of k·W modulo the field prime, and k·G is sent
 * alongside it. The holder of the private scalar s rebuilds the same point as s·(k·G) and divides
 * that factor back out. The plaintext is framed as a zero byte, nonzero random padding, a zero
 * separator and the message; decrypt finds the message again by scanning for that separator.
 */
package app.crypto.ec;

import gardetec.impl.ECPointMultiplier;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.Pkcs8EcPrivateKey;

import asn1.ec.EcCodec;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;

public class EccEncryptor {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public SecureRandom random = new SecureRandom();

    /**
     * Uses the whole array when the order has more bits than it holds; otherwise it keeps the
     * leading bitLength/8 bytes. For example, 24 bytes against a 192-bit order keep all 24.
     */
    public static BigInteger hashToInteger(BigInteger curveOrder, byte[] hash) {
        if (curveOrder.bitLength() > hash.length * 8) return new BigInteger(1, hash);
        int newLen = curveOrder.bitLength() / 8;
        byte[] newHash = new byte[newLen];
        System.arraycopy(hash, 0, newHash, 0, newLen);
        return new BigInteger(1, newHash);
    }

    public byte[] decrypt(PrivateKey privateKey, byte[] encrypted) throws Exception {
        // The 73-byte input is split into the 49-byte encoded point k·G and the 24-byte product,
        // which matches encrypt's output when curveOrderLen/8 is 24.
        if (encrypted == null || encrypted.length != 73)
            throw new Exception("encrypted must have value and it's length must equals 73");
        Pkcs8EcPrivateKey privateKeyObj;
        if (privateKey instanceof Pkcs8EcPrivateKey) {
            privateKeyObj = (Pkcs8EcPrivateKey) privateKey;
        } else {
            privateKeyObj = Pkcs8EcPrivateKey.fromEncoded(privateKey.getEncoded());
        }

        BigInteger curveOrder = privateKeyObj.getParams().getOrder();
        int curveOrderLen = curveOrder.bitLength();
        byte[] ecBytes = new byte[49];
        byte[] encryptedBytes = new byte[24];
        System.arraycopy(encrypted, 0, ecBytes, 0, ecBytes.length);
        System.arraycopy(encrypted, ecBytes.length, encryptedBytes, 0, encryptedBytes.length);

        ECPoint ecPoint = EcCodec.decodePoint((ECFieldFp) privateKeyObj.getParams().getCurve().getField(), ecBytes);
        BigInteger eFromEncrypted = hashToInteger(curveOrder, encryptedBytes);
        // s·(k·G) equals the k·W used in encrypt, so its x-coordinate is the factor the message
        // was multiplied by; multiplying by its inverse mod p recovers the framed integer.
        ECPoint ecPointMult = new ECPointMultiplier().scalarMultiply(ecPoint, privateKeyObj.getS(), privateKeyObj.getParams());

        BigInteger p = ((ECFieldFp) privateKeyObj.getParams().getCurve().getField()).getP();
        BigInteger m = eFromEncrypted.multiply(ecPointMult.getAffineX().modInverse(p)).mod(p);
        int eLen = curveOrderLen/8;
        byte[] mIntBytes = EcCodec.toFixedBytes(m, eLen);

        // Padding bytes range from 1 to 126 and are never zero, so the first zero after index 0 is
        // the separator. For a 5-byte message in 24 bytes it sits at index 18, and bytes 19 to 23
        // are returned.
        int moveN = 1;
        while(moveN < mIntBytes.length - 1){
            if(mIntBytes[moveN] == 0) break;
            moveN++;
        }
        // no zero separator found: fall back to position 1
        if(moveN >= mIntBytes.length - 1) moveN = 1;
        byte[] tobeDecrpted = new byte[mIntBytes.length - moveN - 1];
        System.arraycopy(mIntBytes, moveN + 1, tobeDecrpted, 0, tobeDecrpted.length);
        return tobeDecrpted;
    }

    public byte[] encrypt(PublicKey publicKey, byte[] tobeEncrypted) throws Exception{
        return encrypt(publicKey,tobeEncrypted,null,null);

    }

    public byte[] encrypt(PublicKey publicKey, byte[] tobeEncrypted,byte[] k,byte[] m) throws Exception {
        if (tobeEncrypted == null || tobeEncrypted.length == 0 || tobeEncrypted.length > 22)
            throw new Exception("tobeEncrypted must have value and it's length must less than 22");
        EcPublicKeyImpl ecPublicKey;
        if (publicKey instanceof EcPublicKeyImpl) {
            ecPublicKey = (EcPublicKeyImpl) publicKey;
        } else {
            ecPublicKey = EcPublicKeyImpl.fromEncoded(publicKey.getEncoded());
        }

        BigInteger curveOrder = ecPublicKey.getParams().getOrder();
        int curveOrderLen = curveOrder.bitLength();

        BigInteger randomK;
        // A supplied k of three or more bytes is used directly as the ephemeral scalar; otherwise
        // one is drawn in [1, n-1] by rejection sampling.
        if(k == null || k.length <= 2){
            do {
                randomK = new BigInteger(curveOrderLen, new SecureRandom());
            } while (randomK.equals(ZERO) || randomK.compareTo(curveOrder) >= 0);
        }else{
            randomK = new BigInteger(1,k);
        }

        ECPointMultiplier ecPointMath = new ECPointMultiplier();
        ECPoint p1 = ecPointMath.scalarMultiply(ecPublicKey.getW(), randomK, ecPublicKey.getParams());
        ECPoint p2 = ecPointMath.scalarMultiply(ecPublicKey.getParams().getGenerator(), randomK, ecPublicKey.getParams());
        // Frame of mLen bytes: byte 0 is zero, the message fills the tail, and a zero separator
        // sits just before it.
        int mLen = curveOrderLen / 8;
        byte[] mIntBytes = new byte[mLen];
        mIntBytes[0] = (byte)0;
        System.arraycopy(tobeEncrypted, 0 ,mIntBytes, mIntBytes.length - tobeEncrypted.length, tobeEncrypted.length);
        mIntBytes[mIntBytes.length - tobeEncrypted.length - 1] = (byte)0;

        // Padding is written only when at least one byte lies between index 0 and the separator.
        // With mLen 24, a 21-byte message pads index 1 alone, and a 22-byte message puts the
        // separator at index 1. A supplied m is copied from index 1 instead of random bytes.
        if(tobeEncrypted.length < mLen - 2 ){
            if(m == null){
                for(int i = 1; i < mLen - tobeEncrypted.length - 1; i++){
                    mIntBytes[i] =(byte)(random.nextInt(126) + 1);
                }
            }else{
                System.arraycopy(m, 0 ,mIntBytes, 1, m.length);
            }
        }

        BigInteger numerator = hashToInteger(curveOrder, mIntBytes);
        BigInteger p = ((ECFieldFp) ecPublicKey.getParams().getCurve().getField()).getP();
        BigInteger encryptedNum = numerator.multiply(p1.getAffineX()).mod(p);

        // The output is the point k·G encoded by EcCodec, followed by the product as exactly
        // curveOrderLen/8 bytes.
        byte[] p2Bytes = EcCodec.encodePoint(p, p2,false);
        byte[] encryptendBytes = EcCodec.toFixedBytes(encryptedNum,curveOrderLen/8);

        byte[] retBytes = new byte[p2Bytes.length + encryptendBytes.length];
        System.arraycopy(p2Bytes,0,retBytes,0,p2Bytes.length);
        System.arraycopy(encryptendBytes,0,retBytes,p2Bytes.length,encryptendBytes.length);

        return retBytes;
    }
}
