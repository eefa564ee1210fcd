package app.asn.pki;

import app.asn1.SequenceOf;

/**
 * ASN.1 Sequence of RevokedCertificate.
 */
public class RevokedCertificateSequence 
	extends SequenceOf
{
	/**
	 * the Constructor
	 */
	public RevokedCertificateSequence()
	{
		super();
		// Every element must be a RevokedCertificate, because RevokedCertificateList casts to it.
		setComponentClass(RevokedCertificate.class);
		setCollectionKind(1);
	}

	//constructors

	/**
	 * the Constructor
	 * constructs a RevokedCertificateSequence from it's name
	 */
	public RevokedCertificateSequence(String name)
	{
		this();
		setValueFromString(name);
	}

}
