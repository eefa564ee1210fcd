/*
 * A two-component ASN.1 sequence: a CertificateHolder, then a CertificationRequestInfo whose
 * header is changed before it is added. The String constructor builds both components and only
 * then parses the text into them.
 */
package crypto.cmp;

import app.asn1.Asn1Sequence;
import pkcs10.CertificationRequestInfo;

public class CertRevocationHolder extends Asn1Sequence {
	
	public CertificateHolder certRevReq;
	public CertificationRequestInfo signCertReq;

	public CertRevocationHolder() {
		addComponent(certRevReq=new CertificateHolder("certRevReq"));
		signCertReq=new CertificationRequestInfo("signCertReq");
		// Uses the same encodeHeader arguments as CertSignRequestHolder, and runs before
		// addComponent, so the component is registered with that header already applied.
		signCertReq.encodeHeader(128, 0, 2, true);
		addComponent(signCertReq);
	}

	public CertRevocationHolder(String value) {
		this();
		setValueFromString(value);
	}
	
	public CertificateHolder getCertRevReq() { return certRevReq; }
	public CertificationRequestInfo getSignCertReq() { return signCertReq; }
	

}
