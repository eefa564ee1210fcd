package kdf;

import org.bouncycastle.crypto.Digest;

import org.bouncycastle.crypto.params.KDFParameters;

import org.bouncycastle.crypto.generators.BaseKDFBytesGenerator;

/**
 * The ISO-18033 KDF1/KDF2 key derivation (counter start 0 or 1) over the given digest, as
 * bouncycastle computes it: processBytes fills the array with key stream from the shared secret and IV.
 */
public class Interceptor2 extends BaseKDFBytesGenerator {
    public Interceptor2(int counterStart, Digest digest) {
        super(counterStart, digest);
    }

    public void init(KDFParameters params) {
        super.init(params);
    }

    public int processBytes(byte[] out, int outOff, int len) {
        return generateBytes(out, outOff, len);
    }
}
