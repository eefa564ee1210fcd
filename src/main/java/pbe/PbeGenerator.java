package pbe;

import java.security.Key;

import javax.crypto.spec.PBEParameterSpec;

/**
 * Derives the key and the IV of a password-based cipher from the password key and the salt and
 * iteration count.
 */
public interface PbeGenerator {
    byte[] generateKey(Key key, PBEParameterSpec spec);

    byte[] generateIv(Key key, PBEParameterSpec spec);
}
