package app.asn.pki;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

/**
 * <pre>
 * 	AlgorithmIdentifier  ::=  SEQUENCE  {
 * 		algorithm		OBJECT IDENTIFIER,
 * 		parameters ANY DEFINED BY algorithm OPTIONAL  }
 * </pre>
 */
public class AlgorithmIdentifier extends Asn1Sequence {
	public ObjectIdentifier algorithm;

	public AnyWithOptionalNull parameters;

	/**
	 * Create and empty AlgorithmIdentifier instance.
	 */
	public AlgorithmIdentifier() {
		this.addComponent(this.algorithm = new ObjectIdentifier("algorithm"));

		(this.parameters = new AnyWithOptionalNull("parameters")).setValueFromBoolean(true);
		this.addComponent(this.parameters);
	}

	/**
	 * Create and initialise a AlgorithmIdentifier instance with the specified
	 * value.
	 * 
	 * @param symbolicString
	 */
	public AlgorithmIdentifier(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	public ObjectIdentifier getAlgorithm() {
		return algorithm;
	}

	public ObjectIdentifier getOid() {
		return algorithm;
	}

	public void assign(AlgorithmIdentifier other) {
		copyFrom(other);
	}

	public void setParameters(Asn1Element value) {
		parameters.setActual(value);
	}

	public void add(Asn1Element value) {
		parameters.setActual(value);
	}
	
	/**
	 * Returned as Asn1Any so callers can place a concrete value with setActual2, such as a
	 * NullValue.
	 */
	public Asn1Any getParameters() {
		return parameters;
	}
}
