/*
 * Pairs one certificate request with a role attribute list, registered in that order. The list is
 * flagged with setValueFromBoolean(true) before it is added, like the last part of the other
 * sequences.
 */
package message.request;

import app.asn1.Asn1Sequence;

public class CertReqMsg extends Asn1Sequence {

	// fields
	public CertRequest certReq;
	public RoleAttributeList regInfo;

	public CertReqMsg() {
		super();

		// certReq
		addComponent(certReq = new CertRequest("certReq"));

		// regInfo
		regInfo = new RoleAttributeList("regInfo");
		regInfo.setValueFromBoolean(true);
		addComponent(regInfo);
	}

	/**
	 * The field name is applied only after both components exist.
	 */
	public CertReqMsg(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public CertRequest getCertReq() {
		return certReq;
	}

	public RoleAttributeList getRegInfo() {
		return regInfo;
	}
}
