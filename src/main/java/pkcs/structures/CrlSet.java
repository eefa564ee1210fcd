/*
 * SET OF CertificateList entries; getCrl casts the component at index i, and SetOf handles the
 * indexing.
 */
package pkcs.structures;

import app.asn1.SetOf;
import x509.crl.CertificateList;

public class CrlSet extends SetOf {
    public CrlSet() {
        setComponentClass(CertificateList.class);
    }

    public CrlSet(String name) {
        this();
        setValueFromString(name);
    }

    public CertificateList getCrl(int i) {
        return (CertificateList) getComponent(i);
    }
}
