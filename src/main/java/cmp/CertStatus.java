/*
 * Models a three-part ASN.1 sequence of a hash value, a request id and a status. The constructor
 * registers the parts in that order, and the component order is the order they take in the
 * sequence.
 */
package cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

public class CertStatus extends Asn1Sequence {

	// fields
	public DataValue certHash; // 0
	public Asn1Integer certReqId; // 1
	public PKIStatusInfo status; // 2

	public CertStatus() {
		super();

		// m_certHash
		addComponent(certHash = new DataValue("m_certHash"));

		// certReqId
		addComponent(certReqId = new Asn1Integer("certReqId"));

		// status
		status = new PKIStatusInfo("status");
		// The status part alone gets setValueFromBoolean(true) before it is added, as the trailing
		// parts of the other sequences here do.
		status.setValueFromBoolean(true);
		addComponent(status);
	}

	public CertStatus(final String fieldName) {
		this();
		// Runs after this() has built every component, so the string is applied to a fully formed
		// sequence.
		setValueFromString(fieldName);
	}

	public Asn1Integer getCertReqId() {
		return certReqId;
	}

	public DataValue getCertHash() {
		return certHash;
	}

	public PKIStatusInfo getStatus() {
		return status;
	}

}
