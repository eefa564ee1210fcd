/*
 * A list of ValueChoice elements whose minimum count is 1, matching SIZE(1..MAX).
 * IetfAttributeSyntax uses it for its values field.
 */
package message.request;

import app.asn1.SequenceOf;

/**
 * <pre>
 * Values::=SEQUENCE SIZE(1..MAX)OF ValueChoice
 *</pre>
 */
public class ValueSequence extends SequenceOf
{
	public ValueSequence() {
		super();
		setComponentClass(ValueChoice.class);
		setMinCount(1);
	}
	public ValueSequence(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
}
