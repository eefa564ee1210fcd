/*
 * A one-component ASN.1 sequence wrapping a CertificateReader; CertRevocationHolder uses it as its
 * first component, and the String constructor parses text into it.
 */
package crypto.cmp;

import app.asn.pki.CertificateReader;
import app.asn1.Asn1Sequence;

public class CertificateHolder extends Asn1Sequence {
	
	public CertificateReader certificate;

	public CertificateHolder() {
		addComponent(certificate=new CertificateReader("certificate"));
	}

	public CertificateHolder(String value) {
		this();
		setValueFromString(value);
	}
	
	public CertificateReader getCertificate() { return certificate; }

}
