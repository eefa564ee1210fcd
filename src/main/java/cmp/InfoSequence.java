/*
 * A sequence-of whose component class is set to InfoTypeAndValue, so each element takes that type.
 */
package cmp;

import app.asn1.SequenceOf;

public class InfoSequence extends SequenceOf {

	public InfoSequence() {
		super();

		// componentClass
		setComponentClass(InfoTypeAndValue.class);
	}

	public InfoSequence(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}
}
