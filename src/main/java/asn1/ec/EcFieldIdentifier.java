/*
 * Pairs a field-type OID with its parameters; only the prime-field type is accepted, and its
 * parameter is an INTEGER holding the prime. The p constructor fills both parts. In the
 * no-argument form, checkPrimeField rejects other field types and prepares an integer to receive
 * the parameter.
 */
package asn1.ec;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;

import java.math.BigInteger;

// FieldID ::= SEQUENCE { -- Finite field
// fieldType OBJECT IDENTIFIER ,
// parameters ANY DEFINED BY fieldType }
// 目前仅支持素数域 prime-field
public class EcFieldIdentifier extends Asn1Sequence {

    public ObjectIdentifier algorithm;
    public Asn1Any parameters;

    public EcFieldIdentifier() {
        super();

        this.algorithm = new ObjectIdentifier("algorithm");
        this.parameters = new Asn1Any("parameters");

        addComponent(this.algorithm);
        addComponent(this.parameters);

        // Passes a visitor whose visit runs checkPrimeField, tying the check to the algorithm
        // component.
        algorithm.encodeContents(new Asn1Visitor() {

            @Override
            public void visit(Asn1Element e) {
                checkPrimeField();
            }
        });
    }

    public EcFieldIdentifier(BigInteger p) {
        this();

        // 固定使用素数域
        algorithm.copyFrom((Asn1Element) EcOids.primeField);

        Asn1Integer i = new Asn1Integer();
        i.setValue(p);
        // The prime p becomes the actual value behind the ANY parameters.
        parameters.setActual(i);
    }

    public void checkPrimeField() {
        if (!algorithm.equals(EcOids.primeField))
            throw new RuntimeException("FieldID now only support prime_field");
        // Replaces whatever the parameters held with an empty INTEGER, so the parameter is then
        // read as an integer.
        parameters.setActual(new Asn1Integer());
    }

    public Asn1Any getParameters() {
        return parameters;
    }

    /**
     * Returns the same object as getParameters.
     */
    public Asn1Any getFieldParams() {
        return parameters;
    }

    public ObjectIdentifier getAlgorithm() {
        return algorithm;
    }

}
