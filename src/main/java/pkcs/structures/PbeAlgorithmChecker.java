/*
 * Algorithm identifier that installs a PBE parameter structure for password-based schemes; a
 * visitor on the algorithm identifier calls addPbeParamIfNeeded.
 */
package pkcs.structures;

import app.asn1.Asn1Element;
import app.asn1.Asn1Visitor;
import app.asn.pki.CipherParamsSelector;
import crypto.pbes.PkcsObjectIds;
import pkcs12.PbeParameters;
import pkcs12.Pkcs12Oids;

public class PbeAlgorithmChecker extends CipherParamsSelector {
    public PbeAlgorithmChecker() {
        super.getAlgorithm().encodeContents(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element oid) {
                PbeAlgorithmChecker.this.addPbeParamIfNeeded();
            }
        });
    }

    public PbeAlgorithmChecker(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * Checks the algorithm against seven identifiers: six from Pkcs12Oids plus pbeWithMd5AndDes.
     * On a match the parameters slot gets a new PbeParameters; otherwise the slot is left as it
     * was.
     */
    public void addPbeParamIfNeeded() {
        if (getAlgorithm().equals(Pkcs12Oids.pbeWithSha128BitRc4) || getAlgorithm().equals(Pkcs12Oids.pbeWithSha40BitRc4) || getAlgorithm().equals(Pkcs12Oids.pbeWithShaAnd3KeyDes) || getAlgorithm().equals(Pkcs12Oids.pbeWithShaAnd2KeyDes) || getAlgorithm().equals(Pkcs12Oids.pbeWithShaAnd128BitRc2) || getAlgorithm().equals(Pkcs12Oids.pbeWithShaAnd40BitRc2) || getAlgorithm().equals(PkcsObjectIds.pbeWithMd5AndDes)) {
            super.getParameters().setActual(new PbeParameters("pbeparam"));
        }
    }
}
