package app.asn.pki;

import app.asn1.Asn1GeneralizedTime;
import app.asn1.Asn1Sequence;

/**
 * <pre>
 *   	OptionalValidity ::= SEQUENCE 
 *   	{ 
 *  		notBefore	GeneralizedTime, 
 *   		notAfter	GeneralizedTime 
 *   	}
 * </pre>
 */
public class OptionalValidity extends Asn1Sequence {
	public Asn1GeneralizedTime notBefore;

	public Asn1GeneralizedTime notAfter;

	/**
	 * Create an empty OptionalValidity instance
	 */
	public OptionalValidity() {
		// Added notBefore first, then notAfter, as in the schema. Both are GeneralizedTime,
		// whereas the X.509 Validity allows a choice with UTCTime.
		this.addComponent(this.notBefore = new Asn1GeneralizedTime("notBefore"));
		this.addComponent(this.notAfter = new Asn1GeneralizedTime("notAfter"));
	}

	/**
	 * Create an OptionalValidity instance with the specified symbolic string
	 * 
	 * @param symbolicString
	 */
	public OptionalValidity(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}

	/**
	 * @return the notAfter
	 */
	public Asn1GeneralizedTime getNotAfter() {
		return this.notAfter;
	}

	/**
	 * @return the notBefore
	 */
	public Asn1GeneralizedTime getNotBefore() {
		return this.notBefore;
	}
}
