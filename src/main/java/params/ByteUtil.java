package params;

import org.bouncycastle.crypto.params.KeyParameter;

/**
 * A key given as len bytes of an array from off.
 */
public class ByteUtil extends KeyParameter {
    public ByteUtil(byte[] key, int off, int len) {
        super(key, off, len);
    }
}
