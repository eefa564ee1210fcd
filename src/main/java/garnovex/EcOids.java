/*
 * Holds elliptic-curve key, curve and ECDSA signature identifiers, plus a name lookup for the
 * signatures. Key-type and curve constants are chained under ansiX962 with setChild, while the
 * five signature constants get whole dotted strings. nameToOid is filled once in the static block.
 * The first read of any field or call to getOid triggers that block.
 */
package garnovex;

import app.asn1.ObjectIdentifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EcOids {
    public static final ObjectIdentifier ansiX962 = new ObjectIdentifier("id_ansi_x9_62");
    public static final ObjectIdentifier keyType = new ObjectIdentifier("id_keyType");
    public static final ObjectIdentifier ecPublicKey = new ObjectIdentifier("id_ec_public_key");
    public static final ObjectIdentifier ellipticCurve = new ObjectIdentifier("id_ellipticCurve");
    public static final ObjectIdentifier ecGf = new ObjectIdentifier("id_ec_gf");
        public static final ObjectIdentifier prime192v1 = new ObjectIdentifier("id_prime192v1");
        public static final ObjectIdentifier prime192v2 = new ObjectIdentifier("id_prime192v2");
        public static final ObjectIdentifier prime192v3 = new ObjectIdentifier("id_prime192v3");
        public static final ObjectIdentifier prime239v1 = new ObjectIdentifier("id_prime239v1");
        public static final ObjectIdentifier prime239v2 = new ObjectIdentifier("id_prime239v2");
        public static final ObjectIdentifier prime239v3 = new ObjectIdentifier("id_prime239v3");
        public static final ObjectIdentifier prime256v1 = new ObjectIdentifier("id_prime256v1");
            /**
             * nistP256 and secp256r1 get ecGf arc 7, the same as prime256v1, so all three labels
             * name one identifier.
             */
            public static final ObjectIdentifier nistP256 = new ObjectIdentifier("id_nist_p_256");
            public static final ObjectIdentifier secp256r1 = new ObjectIdentifier("id_secp256r1");

    public static final ObjectIdentifier ecdsaWithSha1 = new ObjectIdentifier("id_ecdsa_withSHA1");
    public static final ObjectIdentifier ecdsaWithSha224 = new ObjectIdentifier("id_ecdsa_withSha224");
    public static final ObjectIdentifier ecdsaWithSha256 = new ObjectIdentifier("id_ecdsa_withSha256");
    public static final ObjectIdentifier ecdsaWithSha384 = new ObjectIdentifier("id_ecdsa_withSha384");
    public static final ObjectIdentifier ecdsaWithSha512 = new ObjectIdentifier("id_ecdsa_withSha512");

    /**
     * Raw map from upper-case algorithm name to ObjectIdentifier. getOid casts its values back to
     * ObjectIdentifier.
     */
    public static Map nameToOid = new HashMap();

    static {
        ansiX962.setOid("1.2.840.10045");
        keyType.setChild(ansiX962, "2");
        ecPublicKey.setChild(keyType, "1");
        ellipticCurve.setChild(ansiX962, "3");
        ecGf.setChild(ellipticCurve, "1");
        prime192v1.setChild(ecGf, "1");
        prime192v2.setChild(ecGf, "2");
        prime192v3.setChild(ecGf, "3");
        prime239v1.setChild(ecGf, "4");
        prime239v2.setChild(ecGf, "5");
        prime239v3.setChild(ecGf, "6");
        prime256v1.setChild(ecGf, "7");
        nistP256.setChild(ecGf, "7");
        secp256r1.setChild(ecGf, "7");
        // These are literal strings, not setChild calls, so they repeat the ansiX962 prefix rather
        // than being derived from it.
        ecdsaWithSha1.setOid("1.2.840.10045.4.1");
        ecdsaWithSha224.setOid("1.2.840.10045.4.3.1");
        ecdsaWithSha256.setOid("1.2.840.10045.4.3.2");
        ecdsaWithSha384.setOid("1.2.840.10045.4.3.3");
        ecdsaWithSha512.setOid("1.2.840.10045.4.3.4");

        // Each SHA size is reachable by two spellings, such as ECDSAWITHSHA256 and
        // SHA256WITHECDSA, and the bare name ECDSA maps to the SHA-1 variant. Every key is upper
        // case to match getOid.
        nameToOid.put("ECDSA", ecdsaWithSha1);
        nameToOid.put("ECDSAWITHSHA1", ecdsaWithSha1);
        nameToOid.put("ECDSAWITHSHA224", ecdsaWithSha224);
        nameToOid.put("ECDSAWITHSHA256", ecdsaWithSha256);
        nameToOid.put("ECDSAWITHSHA384", ecdsaWithSha384);
        nameToOid.put("ECDSAWITHSHA512", ecdsaWithSha512);

        nameToOid.put("SHA1WITHECDSA", ecdsaWithSha1);
        nameToOid.put("SHA224WITHECDSA", ecdsaWithSha224);
        nameToOid.put("SHA256WITHECDSA", ecdsaWithSha256);
        nameToOid.put("SHA384WITHECDSA", ecdsaWithSha384);
        nameToOid.put("SHA512WITHECDSA", ecdsaWithSha512);
    }


    // Algorithm names are matched case-insensitively; unknown names give null.
    public static ObjectIdentifier getOid(String name) {
        // Locale.ROOT keeps the upper-casing independent of the default locale, so
        // "sha256withecdsa" becomes "SHA256WITHECDSA" and finds ecdsaWithSha256. A null name
        // throws NullPointerException.
        return (ObjectIdentifier) nameToOid.get(name.toUpperCase(Locale.ROOT));
    }
}
