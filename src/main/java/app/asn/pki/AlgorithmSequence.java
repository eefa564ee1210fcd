/*
 * Defines a sequence whose four components are registered in a fixed order: an Asn1Enumerated, an
 * optional ObjectIdentifier, a DigestAlgorithmId and a Choice. The named constructor runs the
 * no-argument one first, then sets the name. The getters return the fields that constructor
 * assigned.
 */
package app.asn.pki;

import app.asn1.Asn1Enumerated;
import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn1.ObjectIdentifier;
import pkcs.structures.DigestAlgorithmId;

public class AlgorithmSequence extends Asn1Sequence {
    public ObjectIdentifier objectIdentifier;
    public DigestAlgorithmId algorithmIdentifier;
    public Choice bitString;
    public Asn1Enumerated enumerated;

    public AlgorithmSequence() {
        enumerated = new Asn1Enumerated("Enumerated");
        addComponent(enumerated);
        objectIdentifier = new ObjectIdentifier("ObjectIdentifier");
        // Only the object identifier is marked optional; the other three are not marked here.
        objectIdentifier.setOptional(true);
        addComponent(objectIdentifier);
        algorithmIdentifier = new DigestAlgorithmId("AlgorithmIdentifier");
        addComponent(algorithmIdentifier);
        bitString = new Choice("BitString");
        addComponent(bitString);
    }
    public AlgorithmSequence(String xname) {
        this();
        setName(xname);
    }
    /**
     * The field is a DigestAlgorithmId, so this compiles only because that type is assignable to
     * AlgorithmIdentifier.
     */
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return algorithmIdentifier;
    }

    public Choice getBitString() {
        return bitString;
    }
    public Asn1Enumerated getEnumerated() {
        return enumerated;
    }

    public ObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }

}
