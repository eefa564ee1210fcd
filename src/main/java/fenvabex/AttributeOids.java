/*
 * Defines aaOid at arc 2 under Pkcs9Oids.PKCS9_SIME and signingCertificateOid at arc 12 under
 * aaOid.
 */
package fenvabex;

import app.asn1.ObjectIdentifier;

import pkcs9.attr.Pkcs9Oids;

public class AttributeOids {
    public static final ObjectIdentifier aaOid = new ObjectIdentifier("id-aa");
    public static final ObjectIdentifier signingCertificateOid = new ObjectIdentifier("id-aa-signingCertificate");

    static {
        aaOid.setChild(Pkcs9Oids.PKCS9_SIME, "2");
        signingCertificateOid.setChild(aaOid, "12");
    }

    /**
     * Empty, but calling it forces class initialization, which runs the static block.
     */
    public static void init() {}
}
