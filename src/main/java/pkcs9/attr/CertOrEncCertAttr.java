/*
 * Set-of type built with one AttrTypeName component named certOrEncCert and kept in certType; the
 * text constructor adds that component before parsing the string.
 */
package pkcs9.attr;

import app.asn1.Asn1SetOf;

// ASN1 type: SET OF AttrTypeName
public class CertOrEncCertAttr extends Asn1SetOf {
    public AttrTypeName certType;

    public CertOrEncCertAttr() {
        super();
        addComponent(certType = new AttrTypeName("certOrEncCert"));
    }

    public CertOrEncCertAttr(String text) {
        this();
        setValueFromString(text);
    }
}
