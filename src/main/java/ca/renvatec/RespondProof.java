/*
 * An ASN.1 sequence of an algorithm identifier followed by a proof value; RespondTbs places it
 * after the response time in its field list.
 */
package ca.renvatec;

import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;

public class RespondProof extends Asn1Sequence {

	public AlgorithmIdentifierNode algorithm;
	public DataValue proofValue;
	
	public RespondProof(){
		algorithm = new AlgorithmIdentifierNode("algorithIndentifer");
		addComponent(algorithm);
		proofValue = new DataValue("RespondProofValue");
		addComponent(proofValue);
	}
	
	public RespondProof(String str){
		this();
		setValueFromString(str);
	}
	/**
	 * Returns the AlgorithmIdentifierNode field through its AlgorithmIdentifier type.
	 */
	public AlgorithmIdentifier getAlgorithm(){
		return algorithm;
	}
	public DataValue getProofValue(){
		return proofValue;
	}
}
