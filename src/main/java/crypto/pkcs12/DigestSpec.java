package crypto.pkcs12;

import crypto.pbe.PbeKeyHandler;

import java.security.Key;

import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jcajce.provider.util.DigestFactory;

/**
 * PKCS#12 key derivation (RFC 7292 appendix B) of a MAC key with the named digest. The key's encoded
 * form is the password as PKCS#12 expects it (big-endian UTF-16 with a closing zero), as the keys of
 * Pkcs12PbeKeyFactory give it.
 */
public class DigestSpec implements PbeKeyHandler {
    public String algorithm;
    /** Key length in bytes; 0 means the digest's length. */
    public int keyLength;
    public int ivLength;

    public DigestSpec(String algorithm, int keyLength, int ivLength) {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
        this.ivLength = ivLength;
    }

    @Override
    public byte[] deriveKey(Key key, PBEParameterSpec spec) {
        Digest digest = DigestFactory.getDigest(algorithm);
        PKCS12ParametersGenerator generator = new PKCS12ParametersGenerator(digest);
        generator.init(key.getEncoded(), spec.getSalt(), spec.getIterationCount());
        int length = keyLength > 0 ? keyLength : digest.getDigestSize();
        return ((KeyParameter) generator.generateDerivedMacParameters(length * 8)).getKey();
    }
}
