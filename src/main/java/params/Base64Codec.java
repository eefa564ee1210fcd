package params;

import org.bouncycastle.crypto.params.KDFParameters;

/**
 * Key derivation parameters: the shared secret and the IV (derivation vector).
 */
public class Base64Codec extends KDFParameters {
    public Base64Codec(byte[] sharedSecret, byte[] iv) {
        super(sharedSecret, iv);
    }
}
