package asn1.x509;

import app.asn1.Asn1Set;

import pkcs9.attr.Attribute;

public class AttributeSet2 extends Asn1Set {

	public AttributeSet2() {
		// Each element of this set is typed as an Attribute.
		setComponentType(Attribute.class);
	}

	public AttributeSet2(String valueSt) {
		this();

		setValueFromString(valueSt);
	}

}
