/*
 * Checks the RijndaelCipher SPI against a known block result and against the JDK's AES in four
 * modes, checks DesEdeEngine against the JDK's DESede, and checks three error paths. Each
 * RijndaelCipher comes from cipher(), which calls engineSetMode, engineSetPadding and engineInit
 * in that order with the shared 16-byte key and IV. jdk() runs the same key, IV and data through
 * javax.crypto.Cipher in one doFinal, so its output is the reference for the SPI output that is
 * fed in pieces.
 */
package app.crypto.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class BlockCipherSpiTest {
    static final byte[] KEY = Hex.decode("000102030405060708090a0b0c0d0e0f");
    /**
     * The key's algorithm name is Rijndael, while jdk() wraps the same bytes as AES; the errors
     * test shows the engine refuses the same bytes when the key is named DES.
     */
    static final SecretKeySpec RIJNDAEL = new SecretKeySpec(KEY, "Rijndael");
    static final byte[] IV = Hex.decode("0f0e0d0c0b0a09080706050403020100");
    /**
     * 40 bytes, which is not a multiple of 16: the padded modes pad it to 48 bytes of ciphertext,
     * while CFB8 and OFB8 give 40.
     */
    static final byte[] TEXT = "forty-one bytes of text in three updates".getBytes();

    static RijndaelCipher cipher(String mode, String padding, int opMode) throws Exception {
        RijndaelCipher c = new RijndaelCipher();
        c.engineSetMode(mode);
        c.engineSetPadding(padding);
        // ECB takes no IV, so it gets null parameters; every other mode gets the fixed IV that
        // jdk() also uses, which keeps the two outputs comparable.
        c.engineInit(opMode, RIJNDAEL, mode.equals("ECB") ? null : new IvParameterSpec(IV), new SecureRandom());
        return c;
    }

    static byte[] jdk(String transformation, int opMode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        if (transformation.contains("ECB")) c.init(opMode, new SecretKeySpec(KEY, "AES"));
        else c.init(opMode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c.doFinal(data);
    }

    /** FIPS-197 appendix C.1. */
    @Test
    public void rijndaelEcbVector() throws Exception {
        byte[] plain = Hex.decode("00112233445566778899aabbccddeeff");
        RijndaelCipher c = cipher("ECB", "NoPadding", Cipher.ENCRYPT_MODE);
        assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", Hex.toHexString(c.engineDoFinal(plain, 0, 16)));
    }

    /** Each mode, fed in pieces, gives what the JDK's AES gives, and decrypts back. */
    @Test
    public void modesMatchTheJdk() throws Exception {
        String[][] modes = {{"CBC", "PKCS5Padding", "AES/CBC/PKCS5Padding"}, {"ECB", "PKCS5Padding", "AES/ECB/PKCS5Padding"},
                {"CFB8", "NoPadding", "AES/CFB8/NoPadding"}, {"OFB8", "NoPadding", "AES/OFB8/NoPadding"}};
        for (String[] m : modes) {
            RijndaelCipher enc = cipher(m[0], m[1], Cipher.ENCRYPT_MODE);
            // The pieces are 5, 20 and the remaining 15 bytes, so the splits fall inside blocks.
            // The engine has to carry the unfinished bytes from one call to the next for the
            // joined output to equal the JDK's single doFinal.
            byte[] head = enc.engineUpdate(TEXT, 0, 5);
            byte[] middle = enc.engineUpdate(TEXT, 5, 20);
            byte[] tail = enc.engineDoFinal(TEXT, 25, TEXT.length - 25);
            byte[] cipherText = BlockMode.concat(BlockMode.concat(head, middle), tail);
            assertArrayEquals(m[0], jdk(m[2], Cipher.ENCRYPT_MODE, TEXT), cipherText);
            RijndaelCipher dec = cipher(m[0], m[1], Cipher.DECRYPT_MODE);
            // Decryption is split at 32 bytes, two whole blocks. For CBC and ECB the final call
            // gets the last 16-byte block, which holds the padding to strip.
            byte[] plain = BlockMode.concat(dec.engineUpdate(cipherText, 0, 32), dec.engineDoFinal(cipherText, 32, cipherText.length - 32));
            assertArrayEquals(m[0], TEXT, plain);
        }
    }

    @Test
    public void desEdeMatchesTheJdk() throws Exception {
        // 24 bytes, three 8-byte DES keys. With one 8-byte block, ECB and no padding, the JDK's
        // output is the plain block encryption that encryptBlock is compared with.
        byte[] key = Hex.decode("0123456789abcdeffedcba987654321089abcdef01234567");
        byte[] block = "8 bytes!".getBytes();
        Cipher jdk = Cipher.getInstance("DESede/ECB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        DesEdeEngine engine = new DesEdeEngine(key);
        assertArrayEquals(jdk.doFinal(block), engine.encryptBlock(block));
        assertArrayEquals(block, engine.decryptBlock(engine.encryptBlock(block)));
    }

    @Test
    public void errors() throws Exception {
        byte[] cipherText = cipher("CBC", "PKCS5Padding", Cipher.ENCRYPT_MODE).engineDoFinal(TEXT, 0, TEXT.length);
        // Flipping bits of the last ciphertext byte scrambles the whole last CBC block after
        // decryption, so its padding bytes no longer check out.
        cipherText[cipherText.length - 1] ^= 0x55;
        try {
            cipher("CBC", "PKCS5Padding", Cipher.DECRYPT_MODE).engineDoFinal(cipherText, 0, cipherText.length);
            fail("bad padding");
        } catch (BadPaddingException expected) {
        }
        // One fresh cipher serves both checks. First, init is refused for a key whose algorithm is
        // DES; then CTR is refused as a mode with NoSuchAlgorithmException.
        RijndaelCipher c = new RijndaelCipher();
        try {
            c.engineInit(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"), new SecureRandom());
            fail("wrong key type");
        } catch (InvalidKeyException expected) {
        }
        try {
            c.engineSetMode("CTR");
            fail("unknown mode");
        } catch (java.security.NoSuchAlgorithmException expected) {
        }
    }
}
