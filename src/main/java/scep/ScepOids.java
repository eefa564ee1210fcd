/*
 * Declares SCEP attribute identifiers and gives them values in a static block: the root is set
 * from a dotted string, and every other constant is derived one arc below its parent. The values
 * exist only after the class initializes. ensureLoaded is empty and serves to trigger that
 * initialization; its position after the static block has no effect on when the block runs.
 */
package scep;

import app.asn1.ObjectIdentifier;

public class ScepOids {


    // 2.16.840.1.113733
    public static final ObjectIdentifier VERISIGN = new ObjectIdentifier("id-VeriSign");
    // 2.16.840.1.113733.1
    public static final ObjectIdentifier PKI = new ObjectIdentifier("id-pki");
    // 2.16.840.1.113733.1.9
    public static final ObjectIdentifier ATTRIBUTES = new ObjectIdentifier("id-attributes");
    // 2.16.840.1.113733.1.9.2
    public static final ObjectIdentifier MESSAGE_TYPE = new ObjectIdentifier("id-messageType");
    // 2.16.840.1.113733.1.9.3
    public static final ObjectIdentifier PKI_STATUS = new ObjectIdentifier("id-pkiStatus");
    // 2.16.840.1.113733.1.9.4
    public static final ObjectIdentifier FAIL_INFO = new ObjectIdentifier("id-failInfo");
    // 2.16.840.1.113733.1.9.5
    public static final ObjectIdentifier SENDER_NONCE = new ObjectIdentifier("id-senderNonce");
    // 2.16.840.1.113733.1.9.6
    public static final ObjectIdentifier RECIPIENT_NONCE = new ObjectIdentifier("id-recipientNonce");
    // 2.16.840.1.113733.1.9.7
    public static final ObjectIdentifier TRANS_ID = new ObjectIdentifier("id-transId");
    // 2.16.840.1.113733.1.9.8
    public static final ObjectIdentifier EXTENSION_REQ = new ObjectIdentifier("id-extensionReq");


    static {
        // The parent chain VERISIGN, PKI, ATTRIBUTES must be set before the identifiers below,
        // each of which takes ATTRIBUTES as its parent.
        VERISIGN        .setDotted("2.16.840.1.113733");
        PKI             .setArc(VERISIGN,  "1");
        ATTRIBUTES      .setArc(PKI,       "9");

        // Attribute arcs here run from 2 to 8; no constant uses arc 1 under ATTRIBUTES.
        MESSAGE_TYPE    .setArc(ATTRIBUTES, "2");
        PKI_STATUS      .setArc(ATTRIBUTES, "3");
        FAIL_INFO       .setArc(ATTRIBUTES, "4");
        SENDER_NONCE    .setArc(ATTRIBUTES, "5");
        RECIPIENT_NONCE .setArc(ATTRIBUTES, "6");
        TRANS_ID        .setArc(ATTRIBUTES, "7");
        EXTENSION_REQ   .setArc(ATTRIBUTES, "8");
    }

    // Calling this forces the static initializer to run
    public static void ensureLoaded() {
    }
}
