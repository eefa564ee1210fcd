/*
 * Models IssuerAndSerialNumber as an issuer wrapper and an integer serial, registered in that
 * order.
 */
package pkcs.structures;

import app.asn.pki.IntegerValueNode;
import app.asn.pki.SimpleStringWrapper;
import app.asn1.Asn1Sequence;

/**
 * PKCS#7 IssuerAndSerialNumber ::= SEQUENCE { issuer Name, serialNumber CertificateSerialNumber }.
 */
public class IssuerSerial extends Asn1Sequence {
    /**
     * The issuer is held as a SimpleStringWrapper, not a structured name type.
     */
    public SimpleStringWrapper issuer = new SimpleStringWrapper("issuer");
    public IntegerValueNode serialNumber = new IntegerValueNode("serialNumber");

    public IssuerSerial() {
        addComponent(this.issuer);
        addComponent(this.serialNumber);
    }

    /**
     * Delegates to the no-arg constructor so both components exist before setValueFromString runs.
     */
    public IssuerSerial(String name) {
        this();
        setValueFromString(name);
    }

    public SimpleStringWrapper getIssuer() {
        return this.issuer;
    }

    public IntegerValueNode getSerialNumber() {
        return this.serialNumber;
    }
}
