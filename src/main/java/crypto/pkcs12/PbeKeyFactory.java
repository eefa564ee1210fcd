package crypto.pkcs12;

import java.security.Key;

import javax.crypto.spec.PBEKeySpec;

/**
 * Turns a password into the key that a password-based MAC or cipher derives its keys from.
 */
public abstract class PbeKeyFactory {
    public abstract Key engineGenerateSecret(PBEKeySpec spec);
}
