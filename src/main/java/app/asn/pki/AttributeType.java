package app.asn.pki;

import app.asn1.ObjectIdentifier;

/**
 * <pre>
 *  AttributeType ::= OBJECT IDENTIFIER 
 * </pre>
 */
public class AttributeType extends ObjectIdentifier {
	/**
	 * Create an empty AttributeType instance.
	 */
	public AttributeType() {
	}

	/**
	 * Create an AttributeType instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public AttributeType(String symbolicString) {
		// Adds only symbolic-string initialisation to ObjectIdentifier. Attribute and
		// AttributeTypeAndValue use it as their type.
		this();
		this.setValueFromString(symbolicString);
	}
}
