/*
 * An open value whose copyFrom rebuilds the source's concrete type for three known attribute
 * syntaxes. It copies the source into the new instance and installs that instance as the actual
 * value, while any other element uses the inherited copy.
 */
package message.request;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Structured;

public class InfoTypeChoice extends Asn1Any {

	public InfoTypeChoice() {
		super();
	}

	public InfoTypeChoice(String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	@Override
	public void copyFrom(final Asn1Element from) {
		Asn1Structured to = null;

		// create appropriate Choice element
		if (from instanceof ServiceAuthInfo)
			to = new ServiceAuthInfo("svceAuthInfo");
		else if (from instanceof IetfAttributeSyntax)
			to = new IetfAttributeSyntax("ietfAttrSyntax");
		else if (from instanceof RoleSyntax)
			to = new RoleSyntax("roleSyntax");
		else {
			// Returns at once, so setActual2 below is used only for the three recognised types.
			super.copyFrom(from);
			return;
		}

		// copy value
		to.copyFrom(from);

		// set as actual
		setActual2(to);
	}
}
