/*
 * A one-component ASN.1 sequence wrapping a CertRequestMessage; TypedValue installs one as the
 * value when the type OID is vendorCaCertReq.
 */
package crypto.cmp;

import app.asn1.Asn1Sequence;
import cert.crmf.CertRequestMessage;

public class CaRequestHolder extends Asn1Sequence {
	
	public CertRequestMessage caReq;

	public CaRequestHolder() {
		addComponent(caReq=new CertRequestMessage("caReq"));
	}

	public CaRequestHolder(String value) {
		this();
		setValueFromString(value);
	}
	
	public CertRequestMessage getCaReq() { return caReq; }

}
