package pkcs.structures;

import app.asn.pki.CertificateReader;
import app.asn1.ChoiceBase;

/**
 * PKCS#7 ExtendedCertificateOrCertificate, an entry of SignedData.certificates; the X.509
 * certificate alternative is selected with setElement(getCertificate()).
 */
public class CertificateAttribute extends ChoiceBase {
    public CertificateReader certificate = new CertificateReader();

    public CertificateAttribute() {
        addComponent(this.certificate);
    }

    public CertificateAttribute(String name) {
        this();
        setValueFromString(name);
    }

    public CertificateReader getCertificate() {
        return this.certificate;
    }
}
