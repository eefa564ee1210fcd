/*
 * A list whose element class is set to the generic Attribute type.
 */
package message.request;

import app.asn.pki.Attribute;
import app.asn1.SequenceOf;

public class TargetAttributeList extends SequenceOf
{
	public TargetAttributeList() {
		super();
		setComponentClass(Attribute.class);
	}
	public TargetAttributeList(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
}
