/*
 * Models the PublicationInfo sequence as a publication method followed by an optional controls
 * GeneralName, in the order the constructor adds them.
 */
package message.request;

import app.asn.pki.GeneralName;
import app.asn1.Asn1Sequence;

/**
 * <pre>
 * PublicationInfo ::= SEQUENCE {
 * pubMethod PublicationMethodType,
 * controls GeneralName OPTIONAL
 * }
 * </pre>
 */
public class PublicationInfo extends Asn1Sequence {
	public PublicationMethodType publicationMethod;
	public GeneralName controls;

	public PublicationInfo() {
		super();
		addComponent(publicationMethod = new PublicationMethodType("PublicationMethod"));// PublicationMethodType
																						// pubMethod
		controls = new GeneralName("controls");
		// ServiceAuthInfo makes the same call on its optional authInfo field, and here it is made
		// on the optional controls field.
		controls.setValueFromBoolean(true);
		addComponent(controls);// GeneralName controls OPTIONAL
	}

	/**
	 * The empty structure is built first, so setValueFromString has components to fill.
	 */
	public PublicationInfo(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
}
