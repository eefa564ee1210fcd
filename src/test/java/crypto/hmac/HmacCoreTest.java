/*
 * Checks the HMAC engines against a standard test vector for SHA-1 and MD5, and that one init
 * serves several MACs in a row.
 */
package crypto.hmac;

import static org.junit.Assert.assertEquals;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class HmacCoreTest {
    static String mac(HmacCore hmac, String data) {
        byte[] bytes = data.getBytes();
        hmac.engineUpdate(bytes, 0, bytes.length);
        return Hex.toHexString(hmac.engineDoFinal());
    }

    /** RFC 2202 test case 2 for both digests; a second MAC with the same key needs no new init. */
    @Test
    public void rfc2202VectorsAndReuse() throws Exception {
        String data = "what do ya want for nothing?";
        HmacCore sha1 = new HmacSha1();
        sha1.engineInit(new SecretKeySpec("Jefe".getBytes(), "HmacSHA1"), null);
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", mac(sha1, data));
        // The same result a second time shows engineDoFinal leaves the engine keyed and empty for
        // the next message.
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", mac(sha1, data));
        sha1.engineUpdate((byte) 'x');
        // engineReset drops the stray byte without losing the key, so the next MAC is again the
        // vector's.
        sha1.engineReset();
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", mac(sha1, data));

        HmacCore md5 = new HmacMd5();
        md5.engineInit(new SecretKeySpec("Jefe".getBytes(), "HmacMD5"), null);
        assertEquals("750c783e6ab0b503eaa86e310a5db738", mac(md5, data));
    }
}
