/*
 * Holds a salt value and an iteration count as a two-element ASN.1 sequence, reachable both
 * through public fields and through getters.
 */
package pkcs12;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

/**
 * The parameters for PKCS#12 password-based encryption. 
 * 
 */
public class PbeParameters extends Asn1Sequence {
    
    public DataValue salt;
    public Asn1Integer iterations;
    
    public PbeParameters() {
        super();
        // The order of these addComponent calls sets the sequence's element order, salt first and
        // then iterations, so swapping them changes the layout.
        addComponent(salt = new DataValue("salt"));
        addComponent(iterations = new Asn1Integer("iterations"));
    }
    
    public PbeParameters(String debugName) {
        this();
        setValueFromString(debugName);
    }    

    /**
     * @return the iterations
     */
    public Asn1Integer getIterations() {
        return iterations;
    }
    
    /**
     * @return the salt
     */
    public DataValue getSalt() {
        return salt;
    }
}
