/*
 * A sequence of CertReqMsg entries that sets a minimum count of one entry.
 */
package message.request;

import app.asn1.SequenceOf;

public class CertReqMessages extends SequenceOf {

	public CertReqMessages() {
		super();

		// componentClass
		setComponentClass(CertReqMsg.class);

		// minCount
		setMinCount(1);
	}

	public CertReqMessages(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

}
