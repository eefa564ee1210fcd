/*
 * Signed wrapper whose identifier is a CertificateInfo; each getter casts that identifier and
 * returns one of its version, certificate or attribute components.
 */
package asn1.x509;

import app.asn.pki.SignedWrapper;
import app.asn.pki.CertificateReader;

public class ExtendedCertificate extends SignedWrapper
{
	//	###### Constructors ######################################
	
	public ExtendedCertificate()
	{
		// getCertificateInfo casts the identifier to CertificateInfo, so every getter depends on
		// the identifier set here keeping that type.
		setIdentifier(new CertificateInfo("extendedCertificateInfo"));
	}
	
	public ExtendedCertificate(String valueSt)
	{
		this();
		
		setValueFromString(valueSt);
	}
	
	//	###### Public interface ##################################
	
	public AttributeSet getAttributes() {
		return getCertificateInfo().getAttributes();
	}
	
	public CertificateInfo getCertificateInfo()
	{
		return (CertificateInfo) getIdentifier();
	}
	
	public CertificateReader getCertificate()
	{
		return getCertificateInfo().getCertificate();
	}
	
	public Version getVersion()
	{
		return getCertificateInfo().getVersion();
	}
}
