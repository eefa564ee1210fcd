/*
 * A one-component ASN.1 sequence holding a CertificationRequestInfo with a changed header, built
 * the same way as the second component of CertRevocationHolder.
 */
package crypto.cmp;

import app.asn1.Asn1Sequence;
import pkcs10.CertificationRequestInfo;

public class CertSignRequestHolder extends Asn1Sequence {
	
	public CertificationRequestInfo certSignReq;

	public CertSignRequestHolder() {
		certSignReq=new CertificationRequestInfo("certSignReq");
		certSignReq.encodeHeader(128, 0, 2, true);
		addComponent(certSignReq);
	}

	public CertSignRequestHolder(String value) {
		// this() must build and register certSignReq before setValueFromString has a component to
		// fill.
		this();
		setValueFromString(value);
	}
	
	public CertificationRequestInfo getCertSignReq() { return certSignReq; }

}
