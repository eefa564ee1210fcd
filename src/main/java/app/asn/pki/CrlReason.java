/*
 * Enumerated CRL revocation reason with constants for the standard codes. No constant is defined
 * for 7, matching the gap in the standard list.
 */
package app.asn.pki;

import app.asn1.Asn1Enumerated;

public class CrlReason  extends Asn1Enumerated {
    public static final int UNSPECIFIED = 0;
    public static final int KEY_COMPROMISE = 1;
    public static final int CA_COMPROMISE = 2;
    public static final int CESSATION_OF_OPERATION = 5;
    public static final int CERTIFICATE_HOLD = 6;
    public static final int REMOVE_FROM_CRL = 8;
    public static final int PRIVILEGE_WITHDRAWN = 9;    
    public static final int AA_COMPROMISE = 10;   
    /**
     * Affiliation changed and superseded, 3 and 4, are declared last; where they are declared has
     * no effect on their values.
     */
    public static final int AFFILIATION_CHANGED = 3;
    public static final int SUPERSEDED = 4;
    
    public CrlReason() {
        super();
    }

    public CrlReason(String name) {
        this();
        this.setValueFromString(name);
    }     
}
