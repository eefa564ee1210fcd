/*
 * An ASN.1 SEQUENCE OF TypedValue elements that needs at least one element; both rules are set
 * before any text is parsed.
 */
package crypto.cmp;

import app.asn1.SequenceOf;

public class TypedContentMessage extends SequenceOf {
	
	public TypedContentMessage() {
		setElementClass(TypedValue.class);
		setMinimumCount(1);
	}

	public TypedContentMessage(String content) {
		this();
		setValueFromString(content);
	}
	

}
