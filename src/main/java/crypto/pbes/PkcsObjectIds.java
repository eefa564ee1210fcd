/*
 * Holds PKCS object identifiers as shared constants arranged as a tree under the rsadsi arc. Each
 * field is created with only a name, and the static block then assigns its value. Every child is
 * set from its parent plus one final arc. For example, pbkdf2 is pkcs-5 with 12 added.
 */
package crypto.pbes;

import app.asn1.ObjectIdentifier;

public class PkcsObjectIds {

    public static final ObjectIdentifier rsadsi = new ObjectIdentifier("rsadsi");
    
    public static final ObjectIdentifier digestAlgorithm = new ObjectIdentifier("digestAlgorithm");
    
    public static final ObjectIdentifier hmacWithSha1 = new ObjectIdentifier("hmacWithSHA1");
    
    public static final ObjectIdentifier hmacWithSha256 = new ObjectIdentifier("hmacWithSHA256");

    public static final ObjectIdentifier pkcs = new ObjectIdentifier("pkcs");
    
    public static final ObjectIdentifier pkcs5 = new ObjectIdentifier("pkcs-5");
    
    public static final ObjectIdentifier pbeWithMd5AndDes = new ObjectIdentifier("pbeWithMD5AndDES");
    
    public static final ObjectIdentifier pbkdf2 = new ObjectIdentifier("PBKDF2");
    
    public static final ObjectIdentifier pbes2 = new ObjectIdentifier("PBES2");
    
    static {
        rsadsi.setOidString("1.2.840.113549");
        // Order matters here: a parent must get its value before any child is derived from it.
        digestAlgorithm.setFromParent(rsadsi, "2");
        hmacWithSha1.setFromParent(digestAlgorithm, "7");
        hmacWithSha256.setFromParent(digestAlgorithm, "9");
        pkcs.setFromParent(rsadsi, "1");
        pkcs5.setFromParent(pkcs, "5");
        pbeWithMd5AndDes.setFromParent(pkcs5, "3");
        pbkdf2.setFromParent(pkcs5, "12");
        pbes2.setFromParent(pkcs5, "13");
    }

}
