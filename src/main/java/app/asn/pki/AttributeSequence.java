package app.asn.pki;

import app.asn1.SequenceOf;

/**
 * <pre>
 *   AttributeSequence ::= SEQUENCE SIZE(1..MAX) OF StringValue
 * </pre>
 */
public class AttributeSequence extends SequenceOf {
	/**
	 * Create an empty AttributeSequence instance.
	 */
	public AttributeSequence() {
		// Elements are StringValue, and at least one is required, matching SIZE(1..MAX).
		this.setComponentClass(StringValue.class);
		this.setMinimumSize(1);
	}

	/**
	 * Create an AttributeSequence instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public AttributeSequence(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
}
