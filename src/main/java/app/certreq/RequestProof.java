/*
 * Pairs an algorithm identifier with a proof value as a two-field sequence; CertRequestTbs places
 * it under tag number 0.
 */
package app.certreq;

import app.asn1.Asn1Exception;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;

/** 请求者自己的证明
*/
public class RequestProof extends Asn1Sequence {
    public AlgorithmIdentifierNode algorithmIdentifier;
    public DataValue requestProofValue;
    
    public RequestProof() {
        addComponent(algorithmIdentifier = new AlgorithmIdentifierNode(
            "algorithIndentifer"));
        addComponent(requestProofValue = new DataValue("RequestProofValue"));
    }
    
    public RequestProof(String valueName) {
        this();
        setValueFromString(valueName);
    }
    
    @Override
    public void decode(Asn1InputStream ans) throws Asn1Exception {
        // Adds nothing to the sequence decoding; both fields are decoded in addComponent order.
        super.decode(ans);
    }

    /**
     * The field's type must be assignable to AlgorithmIdentifier for this return to compile, so
     * callers receive it through that broader type.
     */
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return algorithmIdentifier;
    }

    public DataValue getRequestProofValue() {
        return requestProofValue;
    }

}
