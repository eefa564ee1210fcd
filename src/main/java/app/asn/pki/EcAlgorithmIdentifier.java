/*
 * An AlgorithmIdentifier whose parameters follow its algorithm: the constructor registers a
 * visitor on the algorithm's encodeContents that calls updateParameters, which installs a NULL for
 * RSA encryption and an EcParameters object for any other OID.
 */
package app.asn.pki;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Object;
import app.asn1.Asn1Visitor;
import app.asn1.NullValue;
import asn1.ec.EcParameters;

public class EcAlgorithmIdentifier extends AlgorithmIdentifier {
	/**
	 * Create an empty instance whose parameters follow the algorithm.
	 */
	public EcAlgorithmIdentifier() {
		this.getAlgorithm().encodeContents(new Asn1Visitor() {
			@Override
			public void visit(Asn1Element node) {
				updateParameters();
			}
		});
	}
	
	public EcAlgorithmIdentifier(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	/**
	 * Use NULL parameters for RSA encryption and EC parameters otherwise.
	 */
	public void updateParameters() {
		Asn1Any parameters;
		Asn1Object parameters2;
		
		// Each call replaces the current parameters with a new, empty object, discarding any value
		// set earlier.
		if (this.getAlgorithm().equals(crypto.rsa.RsaOids.rsaEncryption)) {
			parameters = super.getParameters();
			parameters2 = new NullValue("null");
		} else {
			parameters = super.getParameters();
			parameters2 = new EcParameters("ec_param");
		}
		
		parameters.setActual2(parameters2);
	}
}
