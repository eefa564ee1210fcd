/*
 * A sequence holding certHash, then issuerSerial, added in that order. certHash is an IssuerName,
 * so it is a DataValue.
 */
package fenvabex;

public class EssCertId extends app.asn1.Asn1Sequence {
    public IssuerName certHash;
    public IssuerSerial issuerSerial;
    
    public EssCertId() {
        certHash = new IssuerName("certHash");
        addComponent(certHash);
        
        issuerSerial = new IssuerSerial("issuerSerial");
        // issuerSerial is flagged with setValueFromBoolean(true) before it is added; certHash is
        // not.
        issuerSerial.setValueFromBoolean(true);
        addComponent(issuerSerial);
    }
    
    public EssCertId(String name) {
        this();
        
        this.setValueFromString(name);
    }
    public IssuerName getCertHash() { return certHash; }
    public IssuerSerial getIssuerSerial() { return issuerSerial; }
}
