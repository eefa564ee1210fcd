/*
 * Defines a sequence of four components: a digest algorithm, a general name, a public-key hash
 * value and a serial number. The constructor adds them with addComponent in that order, which
 * fixes their order in the sequence. The named constructor builds the components first and then
 * passes its name to setValueFromString.
 */
package dortevel;

import app.asn1.DataValue;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.GeneralName;
import app.asn.pki.IntegerValueNode;

import pkcs.structures.DigestAlgorithmId;

public class OtherCertId extends app.asn1.Asn1Sequence {
    public DigestAlgorithmId hashAlgorithm;
    public GeneralName entGeneralName;
    public DataValue entPubKeyHash;
    public IntegerValueNode serialNumber;

    public OtherCertId() {
        hashAlgorithm = new DigestAlgorithmId("hashAlgorithm");
        addComponent(hashAlgorithm);

        entGeneralName = new GeneralName("entGeneralName");
        addComponent(entGeneralName);

        entPubKeyHash = new DataValue("entPubKeyHash");
        addComponent(entPubKeyHash);

        serialNumber = new IntegerValueNode("serialNumber");
        addComponent(serialNumber);
    }

    public OtherCertId(String name) {
        this();

        this.setValueFromString(name);
    }

    public GeneralName getEntGeneralName() { return entGeneralName; }
    /**
     * hashAlgorithm is a DigestAlgorithmId, but it is returned as AlgorithmIdentifier. That
     * compiles only because the declared type is assignable to it.
     */
    public AlgorithmIdentifier getHashAlgorithm() { return hashAlgorithm; }
    public DataValue getEntPubKeyHash() { return entPubKeyHash; }
    public IntegerValueNode getSerialNumber() { return serialNumber; }
}
