/*
 * Declares named object identifier constants and gives them values in a static block, deriving
 * most of them one arc below a parent constant. The field initializers create the constants unset,
 * and they only receive values when the static block runs on first use of the class. ensureLoaded
 * is an empty method whose call triggers that initialization, as Attribute.selectValue does before
 * comparing against EXTENSION_REQUEST.
 */
package pkcs9.attr;

import app.asn1.ObjectIdentifier;

public class Pkcs9Oids {

    // 1.2.840
    public static final ObjectIdentifier US             = new ObjectIdentifier("id_us");
    // 1.2.840.113549
    public static final ObjectIdentifier RSADSI         = new ObjectIdentifier("id_rsadsi");
    // 1.2.840.113549.1
    public static final ObjectIdentifier PKCS           = new ObjectIdentifier("id_pkcs");
    // 1.2.840.113549.1.9
    public static final ObjectIdentifier PKCS9          = new ObjectIdentifier("id_pkcs9");
    // 1.2.840.113549.1.9.3
    public static final ObjectIdentifier CONTENT_TYPE   = new ObjectIdentifier("contentType");
    // 1.2.840.113549.1.9.4
    public static final ObjectIdentifier MESSAGE_DIGEST = new ObjectIdentifier("messageDigest");
    // 1.2.840.113549.1.9.5
    public static final ObjectIdentifier SIGNING_TIME   = new ObjectIdentifier("signingTime");
    // 1.2.840.113549.1.9.15
    public static final ObjectIdentifier SMIME_CAPABILITIES  = new ObjectIdentifier("SMIMECapabilities");
    // 1.2.840.113549.1.9.22
    public static final ObjectIdentifier CERT_TYPES     = new ObjectIdentifier("certTypes");
    // 1.2.840.113549.1.9.23
    public static final ObjectIdentifier CRL_TYPES      = new ObjectIdentifier("crlTypes");

    // 1.2.840.113549.1.9.14
    public static final ObjectIdentifier EXTENSION_REQUEST = new ObjectIdentifier("pkcs-9-at-extensionRequest");
    // 1.2.840.113549.1.9.20
    public static final ObjectIdentifier FRIENDLY_NAME  = new ObjectIdentifier("pkcs-9-at-friendlyName");
    // 1.2.840.113549.1.9.21
    public static final ObjectIdentifier LOCAL_KEY_ID   = new ObjectIdentifier("pkcs-9-at-localKeyId");

    // 1.3.6.1.4.1.311.17.1
    public static final ObjectIdentifier LOCAL_MACHINE_KEYSET = new ObjectIdentifier("szOID_LOCAL_MACHINE_KEYSET");

    // 1.2.840.113549.1.9.16
    public static final ObjectIdentifier PKCS9_SIME     = new ObjectIdentifier("id_pkcs9_sime");
    // 1.2.840.113549.1.9.16.1
    public static final ObjectIdentifier PKCS9_SIME_CT  = new ObjectIdentifier("id_pkcs9_sime_ct");
    // 1.2.840.113549.1.9.16.1.4
    public static final ObjectIdentifier TST_INFO       = new ObjectIdentifier("id_ct_TSTInfo");

    // Calling this forces the static initializer to run
    public static void ensureLoaded() {
    }

    static {
        // US roots the 1.2.840 branch; it and LOCAL_MACHINE_KEYSET are the only constants set from
        // a full dotted string.
        US              .setDotted("1.2.840");

        // Each setArc names a parent constant, so every parent is assigned earlier in this block
        // than its children; reordering these statements could make a child read a parent that has
        // no value yet.
        RSADSI          .setArc(US,         "113549");

        PKCS            .setArc(RSADSI,     "1");
        PKCS9           .setArc(PKCS,       "9");

        CONTENT_TYPE    .setArc(PKCS9,      "3");
        MESSAGE_DIGEST  .setArc(PKCS9,      "4");
        SIGNING_TIME    .setArc(PKCS9,      "5");
        SMIME_CAPABILITIES   .setArc(PKCS9,      "15");
        CERT_TYPES      .setArc(PKCS9,      "22");
        CRL_TYPES       .setArc(PKCS9,      "23");

        // This is the identifier Attribute.selectValue compares against when it chooses a
        // CertOrEncCertAttr value.
        EXTENSION_REQUEST .setArc(PKCS9,    "14");
        FRIENDLY_NAME   .setArc(PKCS9,      "20");
        LOCAL_KEY_ID    .setArc(PKCS9,      "21");

        // This identifier lies outside the 1.2.840 branch, so it is set whole rather than derived
        // from a parent.
        LOCAL_MACHINE_KEYSET       .setDotted("1.3.6.1.4.1.311.17.1");

        // A three-level chain: TST_INFO depends on PKCS9_SIME_CT, which depends on PKCS9_SIME, so
        // these three lines must stay in this order.
        PKCS9_SIME      .setArc(PKCS9,       "16");
        PKCS9_SIME_CT   .setArc(PKCS9_SIME,  "1");
        TST_INFO        .setArc(PKCS9_SIME_CT,"4");
    }
}
