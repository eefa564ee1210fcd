package sm3;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class Sm3DigestTest {
    static String sm3(byte[]... parts) {
        Sm3Digest d = new Sm3Digest();
        d.reset();
        for (byte[] part : parts) d.update(part);
        return Hex.toHexString(d.digest());
    }

    /** GB/T 32905-2016 appendix A. */
    @Test
    public void standardVectors() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", sm3("abc".getBytes()));
        String abcd64 = "debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732";
        byte[] m = "abcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcdabcd".getBytes();
        assertEquals(abcd64, sm3(m));
        // the same message fed in pieces that straddle the 64-byte blocks
        assertEquals(abcd64, sm3("abcdabcdabcd".getBytes(), new String(m).substring(12, 40).getBytes(), new String(m).substring(40).getBytes()));
    }

    /** Two updates that together end on a block boundary: 30 bytes, then 98. */
    @Test
    public void updatesEndingOnABlockBoundary() {
        byte[] m = new byte[128];
        for (int i = 0; i < m.length; i++) m[i] = (byte) i;
        assertEquals(sm3(m), sm3(Arrays.copyOfRange(m, 0, 30), Arrays.copyOfRange(m, 30, 128)));
    }
}
