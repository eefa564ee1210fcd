/*
 * Models a certificate request as an integer request id, a certificate template and a list of
 * controls, in that order. The controls part is flagged with setValueFromBoolean(true) before it
 * is added, as the last part of the other sequences is.
 */
package message.request;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class CertRequest extends Asn1Sequence {

	// fields
	public Asn1Integer certReqId;
	public CertTemplate certTemplate;
	public TargetAttributeList controls;

	public CertRequest() {
		super();

		// certReqId
		addComponent(certReqId = new Asn1Integer("certReqId"));

		// certTemplate
		addComponent(certTemplate = new CertTemplate("certTemplate"));

		// controls
		controls = new TargetAttributeList("controls");
		controls.setValueFromBoolean(true);
		addComponent(controls);
	}

	public CertRequest(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public Asn1Integer getCertReqId() {
		return certReqId;
	}

	public TargetAttributeList getControls() {
		return controls;
	}

	public CertTemplate getCertTemplate() {
		return certTemplate;
	}
}
