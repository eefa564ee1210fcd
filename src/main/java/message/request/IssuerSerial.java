/*
 * Pairs a general name with an integer serial number, registered as the issuer first and then the
 * serial. The constructor taking a name applies it with setValueFromString only after both
 * components exist.
 */
package message.request;

import app.asn.pki.GeneralName;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class IssuerSerial extends Asn1Sequence {

	// fields
	public GeneralName issuer;
	public Asn1Integer serialNumber;

	public IssuerSerial() {
		super();

		// issuer
		addComponent(issuer = new GeneralName("m_issuer"));

		// serialNumber
		addComponent(serialNumber = new Asn1Integer("m_SerialNumber"));
	}

	public IssuerSerial(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public GeneralName getIssuer() {
		return issuer;
	}

	public Asn1Integer getSerialNumber() {
		return serialNumber;
	}
}
