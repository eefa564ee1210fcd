/*
 * Algorithm identifier that picks its parameter type from the algorithm OID. The constructor hands
 * the algorithm element a visitor that calls selectParameters. selectParameters compares the OID
 * with known cipher OIDs and installs a newly created parameter element through setActual.
 */
package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Visitor;
import asn1.curves.CnOidRegistry;
import crypto.cms.CmsOids;
import crypto.cms.InitVector;
import crypto.cms.Rc2CbcParameters;

public class CipherParamsSelector extends AlgorithmIdentifier {
    public CipherParamsSelector() {
        super();

        // The visitor ignores the element it receives; each visit re-runs selectParameters against
        // the current algorithm value.
        super.getAlgorithm().encodeContents(new Asn1Visitor() {
            @Override
            public void visit(Asn1Element value) {
                selectParameters();
            }
        });
    }
    
    public CipherParamsSelector(String value) {
        this();
        setValueFromString(value);
    }
    
    public void selectParameters() {
        Asn1Element actual;
        
        // All six listed OIDs take an initialization vector; for example, aes128Cbc gets a new
        // InitVector named iv.
        if(getAlgorithm().equals(CmsOids.desEde3Cbc) ||
           getAlgorithm().equals(CmsOids.desCbc) ||
           getAlgorithm().equals(CmsOids.aes128Cbc) ||
           getAlgorithm().equals(CnOidRegistry.algoSm4CbcOid) ||
           getAlgorithm().equals(CnOidRegistry.algoSm4Oid) ||
           getAlgorithm().equals(CmsOids.aes256Cbc))
           {
          actual = new InitVector("iv");
        }
        else if(getAlgorithm().equals(CmsOids.rc2Cbc)) {
            actual = new Rc2CbcParameters("rc2cbcParameter");
        }
        else {
            // other algorithms keep their current parameters
            return;
        }
        
        // Each matching call creates a fresh parameter element and installs it as the actual
        // parameters.
        super.getParameters().setActual(actual);
    }
}
