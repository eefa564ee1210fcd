/*
 * An ASN.1 OCTET STRING type, created empty or parsed from a symbolic string.
 */
package app.asn.pki;

import app.asn1.DataValue;

/**
 * <pre>
     KeyIdentifier ::= OCTET STRING
 </pre>
 */
public class KeyIdentifier extends DataValue {
	public KeyIdentifier() {
	}

	public KeyIdentifier(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
}
