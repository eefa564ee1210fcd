/*
 * A sequence of an issuer name list followed by a serial number. The constructor builds both
 * components and adds them in that order.
 */
package fenvabex;

import app.asn.pki.GeneralNames;
import app.asn.pki.IntegerValueNode;

public class IssuerSerial extends app.asn1.Asn1Sequence {
    public GeneralNames issuer;
    public IntegerValueNode serialNumber;

    public IssuerSerial() {
        issuer = new GeneralNames("issuer");
        // Sets the lower bound on issuer to zero, where CertIdList and PolicyList set theirs to 1.
        issuer.setMinCount(0);
        this.addComponent(issuer);

        serialNumber = new IntegerValueNode("serialNumber");
        this.addComponent(serialNumber);
    }

    public IssuerSerial(String name) {
        this();

        this.setValueFromString(name);
    }

    public GeneralNames getIssuer() { return issuer; }
    public IntegerValueNode getSerialNumber() { return serialNumber; }
}
