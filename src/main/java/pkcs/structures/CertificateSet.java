package pkcs.structures;

import app.asn1.SetOf;

/**
 * PKCS#7 CertificateSet: SET OF ExtendedCertificateOrCertificate (the certificates of SignedData and
 * of EnvelopedDataStructure).
 */
public class CertificateSet extends SetOf {
    public CertificateSet() {
        setComponentClass(CertificateAttribute.class);
    }

    public CertificateSet(String name) {
        this();
        setValueFromString(name);
    }
}
