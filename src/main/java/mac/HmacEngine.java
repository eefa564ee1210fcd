package mac;

import org.bouncycastle.crypto.Digest;

import org.bouncycastle.crypto.macs.HMac;

/**
 * HMAC over the given digest, computed by bouncycastle; init takes a KeyParameter key.
 */
public class HmacEngine extends HMac {
    public HmacEngine(Digest digest) {
        super(digest);
    }
}
