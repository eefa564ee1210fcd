/*
 * Checks the SM4 block cipher: ECB against the standard's example, CBC with padding against Bouncy
 * Castle's padded CBC mode, and a padded decrypt under the wrong key.
 */
package crypto.block;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class BlockCipherTest {
    static final byte[] KEY = Hex.decode("0123456789abcdeffedcba9876543210");
    final BlockCipher sm4 = new BlockCipher();

    /** GB/T 32907-2016 appendix A, example 1. */
    @Test
    public void ecbStandardVector() {
        // In this example the key is also the plaintext, so KEY serves for both; the boolean
        // selects encryption or decryption.
        byte[] cipher = sm4.ecbCrypt(KEY, KEY, true);
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(cipher));
        assertArrayEquals(KEY, sm4.ecbCrypt(KEY, cipher, false));
        byte[] text = "SM4 padded".getBytes();
        // The 10-byte text is padded to a whole block on the way in and unpadded on the way out.
        assertArrayEquals(text, sm4.ecbCryptPadded(KEY, sm4.ecbCryptPadded(KEY, text, true), false));
    }

    @Test
    public void cbcPaddedMatchesBouncyCastle() throws Exception {
        byte[] iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        byte[] text = "thirty-three bytes of plain text!".getBytes();
        PaddedBufferedBlockCipher bc = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        bc.init(true, new ParametersWithIV(new KeyParameter(KEY), iv));
        // The 33-byte text pads to three 16-byte blocks, so getOutputSize gives 48 and
        // cbcCryptPadded must add the same padding as Bouncy Castle's default.
        byte[] expected = new byte[bc.getOutputSize(text.length)];
        int n = bc.processBytes(text, 0, text.length, expected, 0);
        bc.doFinal(expected, n);
        byte[] cipher = sm4.cbcCryptPadded(KEY, text, iv, true);
        assertArrayEquals(expected, cipher);
        assertArrayEquals(text, sm4.cbcCryptPadded(KEY, cipher, iv, false));
    }

    @Test
    public void wrongKeyFailsThePaddingCheck() {
        byte[] cipher = sm4.ecbCryptPadded(KEY, "secret".getBytes(), true);
        byte[] other = KEY.clone();
        // Flipping one bit of the key turns the decrypted last block into garbage, which is
        // expected to fail the padding check.
        other[0] ^= 1;
        try {
            sm4.ecbCryptPadded(other, cipher, false);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
