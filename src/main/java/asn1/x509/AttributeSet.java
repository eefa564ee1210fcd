/*
 * ASN.1 set typed to hold Attribute components; the string constructor passes its argument to
 * setValueFromString.
 */
package asn1.x509;

import app.asn1.Asn1Set;

import pkcs9.attr.Attribute;

public class AttributeSet extends Asn1Set {

	public AttributeSet() {
		setComponentType(Attribute.class);
	}

	public AttributeSet(String valueSt) {
		this();

		setValueFromString(valueSt);
	}

}
