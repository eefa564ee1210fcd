package app.asn.pki;

import app.asn1.Asn1Enumerated;

/**
 * These values are indexes, not masks. They cover 0 to 10 with 7 unused, and 3 and 4 are declared
 * last.
 */
public class CrlReason  extends Asn1Enumerated {
    public static final int DIGITAL_SIGNATURE = 0;
    public static final int NON_REPUDIATION = 1;
    public static final int KEY_ENCIPHERMENT = 2;
    public static final int KEY_CERT_SIGN = 5;
    public static final int CRL_SIGN = 6;
    public static final int DECIPHER_ONLY = 8;
    public static final int ENCIPHER_ONLY = 9;    
    public static final int RESERVED_10 = 10;   
    public static final int DATA_ENCIPHERMENT = 3;
    public static final int KEY_AGREEMENT = 4;
    
    public CrlReason() {
        super();
    }

    public CrlReason(String name) {
        this();
        this.setValueFromString(name);
    }     
}
