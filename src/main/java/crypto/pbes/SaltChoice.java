/*
 * Models the PBKDF2 salt as an ASN.1 CHOICE between an explicit octet string and an algorithm
 * identifier for another salt source. Pbkdf2Params.deriveKey reads only the specified alternative.
 */
package crypto.pbes;

import app.asn1.ChoiceBase;
import app.asn1.DataValue;
import app.asn.pki.AlgorithmIdentifier;
import pkcs.structures.DigestAlgorithmId;

/**
 CHOICE
 {
   specified               OCTET STRING,
   otherSource             AlgorithmIdentifier
 }
 */
public class SaltChoice extends ChoiceBase {

	public DataValue specified; 
	public DigestAlgorithmId otherSource;

	public SaltChoice() {
		addComponent(specified = new DataValue());
		addComponent(otherSource = new DigestAlgorithmId());
	}
	
	public SaltChoice(String context) {
		this();
		setName(context);
	}

	public DataValue getSpecified() {
		return specified;
	}

	public AlgorithmIdentifier getOtherSource() {
		return otherSource;
	}
}
