/*
 * Models one revoked-certificate entry of a CRL: the certificate serial number followed by its
 * revocation time. Its components are registered in that order.
 */
package x509.crl;

import app.asn1.Asn1Sequence;
import app.asn1.TimeValue;
import app.asn.pki.IntegerValueNode;

/*
 * One element of revokedCertificates in a CRL:
 *   userCertificate         CertificateSerialNumber,
 *   revocationDate          Time
 */
public class CrlEntry extends Asn1Sequence {
	public IntegerValueNode userCertificate;
	public TimeValue revocationDate;
	
	public CrlEntry() {
		this.userCertificate = new IntegerValueNode("userCertificate");
		addComponent(this.userCertificate);

		this.revocationDate = new TimeValue("revocationDate");
		addComponent(this.revocationDate);
	}
	
	/**
	 * Builds both components first so that setValueFromString can apply the tag to a complete
	 * entry.
	 */
	public CrlEntry(String tag) {
		this();
		setValueFromString(tag);
	}
	
	public TimeValue getRevocationDate() {
		return revocationDate;
	}
	
	public IntegerValueNode getUserCertificate() {
		return userCertificate;
	}

}
