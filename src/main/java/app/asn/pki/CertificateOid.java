package app.asn.pki;

import app.asn1.ObjectIdentifier;

/**
 * ASN.1 object identifier.
 */
public class CertificateOid
	extends ObjectIdentifier
{

	//constructors

	/**the Constructor*/
	public CertificateOid()
	{
	}

	/**
	 * Constructor
	 * Constructs an identifier from its name.
	 */
	public CertificateOid(String dotOid)
	{
		this();
		// As in the other types here, the string goes to setValueFromString.
		setValueFromString(dotOid);
	}

}
