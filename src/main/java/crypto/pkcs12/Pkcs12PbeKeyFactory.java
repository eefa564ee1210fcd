package crypto.pkcs12;

import java.security.Key;

import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.jcajce.PKCS12Key;

/**
 * Password keys in the PKCS#12 form: getEncoded() is the password as big-endian UTF-16 with a closing
 * zero.
 */
public class Pkcs12PbeKeyFactory extends PbeKeyFactory {
    @Override
    public Key engineGenerateSecret(PBEKeySpec spec) {
        return new PKCS12Key(spec.getPassword());
    }
}
