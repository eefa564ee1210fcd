package crypto.pbe;

import java.security.Key;

import javax.crypto.spec.PBEParameterSpec;

/**
 * Derives the key bytes of a password-based MAC from the password key and the salt and iteration count.
 */
public interface PbeKeyHandler {
    byte[] deriveKey(Key key, PBEParameterSpec spec);
}
