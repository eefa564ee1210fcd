/*
 * Compares HmacCalculator.compute with BouncyCastle's HMAC over SM3, for a 4-byte key and for a
 * 100-byte key.
 */
package app.keys;

import static org.junit.Assert.assertArrayEquals;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class HmacCalculatorTest {
    static byte[] reference(byte[] key, byte[] data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[32];
        mac.doFinal(out, 0);
        return out;
    }

    @Test
    public void hmacSm3MatchesRfc2104ForShortAndLongKeys() {
        byte[] data = "what do ya want for nothing?".getBytes();
        HmacCalculator calc = new HmacCalculator();
        byte[] key = "Jefe".getBytes();
        assertArrayEquals(reference(key, data), calc.compute(key, data));
        // 100 bytes is longer than SM3's 64-byte block, so HMAC hashes this key first, while the
        // short key is zero-padded; the two keys cover both paths.
        byte[] longKey = new byte[100];
        longKey[99] = 7;
        assertArrayEquals(reference(longKey, data), calc.compute(longKey, data));
    }
}
