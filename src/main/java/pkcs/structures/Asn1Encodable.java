package pkcs.structures;

import app.asn1.SetOf;

/**
 * PKCS#7 CertificateSet: SET OF ExtendedCertificateOrCertificate (the certificates of SignedData and
 * of EnvelopedDataStructure).
 */
public class Asn1Encodable extends SetOf {
    public Asn1Encodable() {
        setComponentClass(CertificateAttribute.class);
    }

    public Asn1Encodable(String name) {
        this();
        setValueFromString(name);
    }
}
