package app.asn.pki;

import app.asn1.SequenceOf;

/**
 * <pre>
 *  SEQUENCE SIZE (1..MAX) OF AccessDescription
 * </pre>
 */
public class AuthorityInfoAccessSyntax extends SequenceOf {
	/**
	 * Create an empty instance.
	 */
	public AuthorityInfoAccessSyntax() {
		// Elements are AccessDescription, and at least one is required, per SIZE (1..MAX).
		this.setComponentClass(AccessDescription.class);
		this.setMinimumSize(1);
	}

	/**
	 * Create an instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public AuthorityInfoAccessSyntax(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
}
