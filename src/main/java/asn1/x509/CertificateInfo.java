/*
 * ASN.1 sequence of a version, a certificate and an attribute set; the string constructor runs the
 * no-argument constructor first, then applies setValueFromString.
 */
package asn1.x509;

import app.asn1.Asn1Sequence;

import app.asn.pki.CertificateReader;

public class CertificateInfo extends Asn1Sequence {
	public CertificateInfo()
	{
		// The components are added in sequence order, and the public fields refer to the same
		// objects that are added here.
		addComponent(version = new Version("version"));
		addComponent(certificate = new CertificateReader("certificate"));
		addComponent(attributes = new AttributeSet("attributes"));
	}
	
	public CertificateInfo(String valueSt)
	{
		this();
		
		setValueFromString(valueSt);
	}
	
	public  AttributeSet getAttributes() {
		return attributes;
	}
	
	public Version getVersion()
	{
		return version;
	}
	
	public CertificateReader getCertificate()
	{
		return certificate;
	}
	
	public CertificateReader certificate;
	public Version version;
	public  AttributeSet attributes;
}
