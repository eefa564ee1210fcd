/*
 * Holds the per-message state of a stream cipher keyed by an elliptic-curve shared point.
 * encapsulate or initWithKey sets sharedPoint and calls initDigests, which must run before
 * encrypt, decrypt or finish. nextKeyBlock makes the keystream 32 bytes at a time as SM3 of the
 * point's x and y coordinates followed by a 4-byte big-endian counter. rightDigest hashes x, then
 * the ciphertext, then y; finish writes it out as a tag and resets the state.
 */
package crypto.sm2;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class Sm2CipherContext {
    public int counter = 1;
    /**
     * Holds one SM3 output; when keyStreamPos reaches 32, the next block is loaded.
     */
    public byte[] keyStream = new byte[32];
    public byte keyStreamPos = 0;
    public SM3Digest leftDigest; // 左摘要
    public SM3Digest rightDigest; // 右摘要
    public ECPoint sharedPoint; // 双方根据公钥/私钥、随机数运算后生成的椭圆曲线点

    public ECPoint encapsulate(Sm2Curve sm2Curve,ECPoint remotePublic ){
        // A fresh key pair each call: the peer's point times the new private scalar held in remote
        // gives sharedPoint, and the new public point is returned for the peer.
        AsymmetricCipherKeyPair asymmetricCipherKeyPair = sm2Curve.keyPairGenerator.generateKeyPair();
        ECPrivateKeyParameters privateParam = (ECPrivateKeyParameters) asymmetricCipherKeyPair.getPrivate();
        ECPublicKeyParameters publicParam = (ECPublicKeyParameters) asymmetricCipherKeyPair.getPublic();
        BigInteger remote = privateParam.getD();
         ECPoint local =publicParam.getQ();
        sharedPoint =checkPublicPoint(remotePublic).multiply(remote);
        initDigests(); // 初始化本轮协商使用的摘要算法
        return local;
    }
    public final void nextKeyBlock() {
        // Copying leftDigest keeps its x||y prefix intact, so each block is SM3(x || y || counter)
        // while the prefix is absorbed only once.
        SM3Digest d = new SM3Digest(leftDigest); // clone
        d.update((byte)(counter >> 24 & 0xff));
        d.update((byte)(counter >> 16 & 0xff));
        d.update((byte)(counter >> 8 & 0xff));
        d.update((byte)(counter & 0xff));
        d.doFinal(keyStream, 0);
        keyStreamPos = 0;
        counter++;
    }
    public void initWithKey(BigInteger localKey, ECPoint remotePublic) {
        sharedPoint = checkPublicPoint(remotePublic).multiply(localKey);
        initDigests(); // 初始化本轮协商使用的摘要算法
    }

    private static ECPoint checkPublicPoint(ECPoint point) {
        if (point == null || point.isInfinity() || !point.isValid()) {
            throw new IllegalArgumentException("Invalid EC public point");
        }
        return point;
    }

    public void encrypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (keyStreamPos == keyStream.length) {
                nextKeyBlock();
            }
            // A new block is loaded only after all 32 bytes are used, so calls of any size
            // continue one keystream.
            data[i] ^= keyStream[keyStreamPos++];
        }
        // Hashed after the XOR, so it covers ciphertext, the same bytes decrypt hashes before its
        // XOR; this makes both sides' tags match.
        rightDigest.update(data, 0, data.length);
    }
    public final void initDigests() {
        leftDigest = new SM3Digest();
        rightDigest = new SM3Digest();
        byte[] xBytes = ByteUtils.toBytes32(sharedPoint.getXCoord().toBigInteger());
        leftDigest.update(xBytes, 0, xBytes.length);
        // y is left out of rightDigest here and added only in finish, giving the order x, data, y.
        rightDigest.update(xBytes, 0, xBytes.length);
        byte[] yBytes = ByteUtils.toBytes32(sharedPoint.getYCoord().toBigInteger());
        leftDigest.update(yBytes, 0, yBytes.length);
        counter = 1;
        // counter is reset to 1 and block 1 is loaded with keyStreamPos at 0.
        nextKeyBlock();
    }
    public void finish(byte[] buffer) {
        byte[] yBytes = ByteUtils.toBytes32(sharedPoint.getYCoord().toBigInteger());
        rightDigest.update(yBytes, 0, yBytes.length);
        // buffer must hold 32 bytes from index 0. initDigests afterwards restarts the keystream at
        // counter 1 from the same sharedPoint.
        rightDigest.doFinal(buffer, 0);
        initDigests();
    }

    public void decrypt(byte[] data) {
        rightDigest.update(data, 0, data.length);

        for (int i = 0; i < data.length; i++) {
            if (keyStreamPos == keyStream.length) {
                nextKeyBlock();
            }

            data[i] ^= keyStream[keyStreamPos++];
        }
    }
}
