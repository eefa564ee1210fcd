package app.asn.pki;

import app.asn1.Asn1Sequence;

/**
 * <pre>
*     AuthorityKeyIdentifier ::= SEQUENCE {
*     keyIdentifier             [0] KeyIdentifier               OPTIONAL,
*     authorityCertIssuer       [1] GeneralNames                OPTIONAL,
*     authorityCertSerialNumber [2] CertificateSerialNumber     OPTIONAL  }
*     
*     KeyIdentifier ::= OCTET STRING
 * </pre>
 */
public class AuthorityKeyIdentifier extends Asn1Sequence {
	/**
	 * Fields follow schema order with tags [0], [1] and [2], and all three are OPTIONAL.
	 */
	public KeyIdentifier keyIdentifier;

	public GeneralNames authorityCertIssuer;

	public IntegerValueNode authorityCertSerialNumber;

	/**
	 * Create an empty AuthorityKeyIdentifier instance.
	 */
	public AuthorityKeyIdentifier() {
		(this.keyIdentifier = new KeyIdentifier("keyIdentifier")).encodeHeader(128, 0, 1, true);
		// Each field carries its context tag from the schema, so present fields can be identified
		// when others are absent.
		this.addComponent(this.keyIdentifier);

		(this.authorityCertIssuer = new GeneralNames("authorityCertIssuer")).encodeHeader(128, 1, 1, true);
		this.addComponent(this.authorityCertIssuer);

		(this.authorityCertSerialNumber = new IntegerValueNode("authorityCertSerialNumber")).encodeHeader(128, 2, 1, true);
		this.addComponent(this.authorityCertSerialNumber);
	}

	/**
	 * Create an AuthorityKeyIdentifier with the specified symbolic
	 * string
	 * 
	 * @param symbolicString
	 */
	public AuthorityKeyIdentifier(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}

	/**
	 * @param authorityCertIssuer
	 *            the authorityCertIssuer to set
	 */
	public void setAuthorityCertIssuer(GeneralNames authorityCertIssuer) {
		this.authorityCertIssuer = authorityCertIssuer;
	}

	/**
	 * @param keyIdentifier
	 *            the keyIdentifier to set
	 */
	public void setKeyIdentifier(KeyIdentifier keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	/**
	 * @param authorityCertSerialNumber
	 *            the authorityCertSerialNumber to set
	 */
	public void setAuthorityCertSerialNumber(IntegerValueNode authorityCertSerialNumber) {
		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}

	/**
	 * @return the authorityCertIssuer
	 */
	public GeneralNames getAuthorityCertIssuer() {
		return this.authorityCertIssuer;
	}

	/**
	 * @return the keyIdentifier
	 */
	public KeyIdentifier getKeyIdentifier() {
		return this.keyIdentifier;
	}

	/**
	 * @return the authorityCertSerialNumber
	 */
	public IntegerValueNode getAuthorityCertSerialNumber() {
		return this.authorityCertSerialNumber;
	}
}
