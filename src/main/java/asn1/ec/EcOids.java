/*
 * Defines the elliptic-curve object identifiers as shared constants and builds their numeric arcs
 * once, in a static initializer. Two roots are set from dotted strings. Every other OID hangs off
 * a parent plus one arc, so each parent must be set first, and the order of the block ensures
 * this. Calling the empty init forces that block to run.
 */
package asn1.ec;

import app.asn1.ObjectIdentifier;

public class EcOids {

    public static final ObjectIdentifier ansiX962 = new ObjectIdentifier(
            "id_ansi_X9_62");

    public static final ObjectIdentifier fieldType = new ObjectIdentifier(
            "id_fieldType");
    public static final ObjectIdentifier primeField = new ObjectIdentifier(
            "id_fieldType_prime_field");

    public static final ObjectIdentifier publicKeyType = new ObjectIdentifier(
            "id_publicKeyType");
    public static final ObjectIdentifier ecPublicKey = new ObjectIdentifier(
            "id_ecPublicKey");

    public static final ObjectIdentifier ecSigType = new ObjectIdentifier(
            "id_ecSigType");

    public static final ObjectIdentifier ecdsaWithSha1 = new ObjectIdentifier(
            "id_ecdsa_with_SHA1");

    public static final ObjectIdentifier ecdsaWithSha2 = new ObjectIdentifier(
            "id_ecdsa_with_SHA2");

    public static final ObjectIdentifier ecdsaWithSha256 = new ObjectIdentifier(
            "id_ecdsa_with_SHA256");

    public static final ObjectIdentifier ellipticCurve = new ObjectIdentifier(
            "id_ellipticCurve");

    public static final ObjectIdentifier primeCurve = new ObjectIdentifier(
            "id_primeCurve");

    public static final ObjectIdentifier prime192v1 = new ObjectIdentifier(
            "id_prime192v1");

    public static final ObjectIdentifier prime256v1 = new ObjectIdentifier(
            "id_prime256v1");

    /**
     * These aliases are the same objects as prime192v1 and prime256v1, so the arcs set through
     * them below also set those constants.
     */
    public static final ObjectIdentifier secp192r1Oid = prime192v1;
    public static final ObjectIdentifier secp256r1Oid = prime256v1;

    public static final ObjectIdentifier secp = new ObjectIdentifier("id_secp");

    public static final ObjectIdentifier secp384r1Oid = new ObjectIdentifier(
            "id_secp384r1");
    public static final ObjectIdentifier secp521r1Oid = new ObjectIdentifier(
            "id_secp521r1");

    static {
        ansiX962.setDotted("1.2.840.10045");

        fieldType.setParentOid(ansiX962, "1");
        // Gives 1.2.840.10045.1.1, in the same way the trailing comments below spell out.
        primeField.setParentOid(fieldType, "1");

        publicKeyType.setParentOid(ansiX962, "2");
        ecPublicKey.setParentOid(publicKeyType, "1");

        ecSigType.setParentOid(ansiX962, "4");
        ecdsaWithSha1.setParentOid(ecSigType, "1"); // 1.2.840.10045.4.1

        ecdsaWithSha2.setParentOid(ecSigType, "3");
        ecdsaWithSha256.setParentOid(ecdsaWithSha2, "2"); // 1.2.840.10045.4.3.2

        ellipticCurve.setParentOid(ansiX962, "3");
        primeCurve.setParentOid(ellipticCurve, "1");
        secp192r1Oid.setParentOid(primeCurve, "1");
        // Arc 7 under the prime-curve branch gives 1.2.840.10045.3.1.7 for both secp256r1Oid and
        // prime256v1.
        secp256r1Oid.setParentOid(primeCurve, "7");

        secp.setDotted("1.3.132.0");
        // Gives 1.3.132.0.34; secp521r1Oid then gets arc 35.
        secp384r1Oid.setParentOid(secp, "34");
        secp521r1Oid.setParentOid(secp, "35");
    }

    /**
     * Has no body. Calling any static method initializes the class, which runs the static block
     * above.
     */
    public static void init() {
    }

}
