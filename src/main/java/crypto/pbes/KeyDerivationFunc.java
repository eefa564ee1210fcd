package crypto.pbes;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;

import pkcs12.PbeParameters;

import app.asn.pki.AlgorithmIdentifier;

/**
 KeyDerivationFunc ::= AlgorithmIdentifier {{PBES2-KDFs}}
 -- defined in X.509 by the following:
 AlgorithmIdentifier ::= SEQUENCE
 {
   algorithm        OBJECT IDENTIFIER,
   parameters       ANY DEFINED BY algorithm OPTIONAL
 }
* Constraints as required by the definition that follows the
* ASN.1 notation for the "KeyDerivationFunc".
*/
public class KeyDerivationFunc extends AlgorithmIdentifier {

    public KeyDerivationFunc() {
        // Whenever the algorithm OID is visited, the parameters are rebuilt, so their type always
        // follows the current algorithm.
        super.getAlgorithm().addVisitor(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element asn1Element) {
                buildParameters();
            }
        });
    }

    public KeyDerivationFunc(String context) {
        this();
        setName(context);
    }
    
    /**
     * Replaces the actual parameters value on every call, discarding any earlier one.
     */
    public void buildParameters() {
        Asn1Any parameters = super.getParameters();
        Asn1Sequence actual;
        if (getAlgorithm().equals(PkcsObjectIds.pbes2)) {
            actual = new Pbes2Params("PBES2Params");
        }
        else if (getAlgorithm().equals(PkcsObjectIds.pbkdf2)) {
            actual = new Pbkdf2Params("PBKDF2Params");
        } else {
            // select the old PBE scheme by default
            actual = new PbeParameters("pbeparam");
        }
        parameters.setActual(actual);
    }
}
