/*
 * Three-slot sequence: an identifier element in slot 0, then the algorithm identifier and the
 * signature choice. Slot 0 starts empty and is filled by setIdentifier, either from a constructor
 * that takes an element or by a later call.
 */
package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn1.ObjectIdentifier;

public class SignedWrapper extends Asn1Sequence {
    public Asn1Element identifier = null;
    
    public AlgorithmIdentifierNode algorithmIdentifier;
    public Choice signature;

    public SignedWrapper() {
        // slot 0 is filled later by setIdentifier
        addComponent((Asn1Element)null);
        addComponent(algorithmIdentifier = new AlgorithmIdentifierNode("algorithmIdentifier"));
        addComponent(signature = new Choice("signature"));
    }

    public SignedWrapper(Asn1Element id) {
        this();
        setIdentifier(id);
    }

    public SignedWrapper(Asn1Element id, String value) {
        // The identifier is installed before setValueFromString(value) runs.
        this(id);
        setValueFromString(value);
    }

    public SignedWrapper(String name) {
        this();
        // This variant leaves slot 0 and the identifier field null until setIdentifier is called.
        setValueFromString(name);
    }
    
    /**
     * Copies the OID into the existing algorithm element instead of replacing that element, then
     * installs parameters as the actual parameter value.
     */
    public void setAlgorithm(ObjectIdentifier algo, Asn1Element parameters) {
      algorithmIdentifier.getAlgorithm().copyFrom((Asn1Element) algo);
      algorithmIdentifier.getParameters().setActual(parameters);
    }
    
    public void setIdentifier(Asn1Element id) {
      identifier = id;
      
      // Keeps the field and slot 0 in step; getIdentifier reads the field, not the slot.
      setComponent(id, 0);
    }
    
    public AlgorithmIdentifier getAlgorithmIdentifier() { return algorithmIdentifier; }
    public Asn1Element getIdentifier() { return identifier; }
    public Choice getSignature() { return signature; }
}
