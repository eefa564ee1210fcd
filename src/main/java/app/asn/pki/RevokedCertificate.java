/*
 * Models one revoked-certificate entry as a SEQUENCE of serial number, revocation time and entry
 * extensions, each exposed both as a public field and through a getter.
 */
package app.asn.pki;

import app.asn1.Asn1Sequence;

public class RevokedCertificate extends Asn1Sequence
{
	//constructors

	/**the Constructor*/
	public RevokedCertificate()
	{
		// Components are added in the order they appear in the encoded SEQUENCE, so reordering
		// these calls changes the encoding and decoding.
		addComponent(serialNumber = new IntegerValueNode("certificateSerialNumber"));
		addComponent(revocationDate = new TimeChoice("revocationDate"));
		crlEntryExtensions = new Extensions("crlEntryExtensions");
		crlEntryExtensions.setValueFromBoolean(true);
		addComponent(crlEntryExtensions);
	}

	/**
	 * the Constructor
	 * constructs a RevokedCertificate from it's name
	 */
	public RevokedCertificate(String name)
	{
		this();
		setValueFromString(name);
	}

//public methods
	
	public Extensions getCrlEntryExtensions()
	{
		return crlEntryExtensions;
	}

	public IntegerValueNode getSerialNumber()
	{
		return serialNumber;
	}
	
	public TimeChoice getRevocationDate()
	{
		return revocationDate;
	}

//members  
	public IntegerValueNode serialNumber;
	public TimeChoice revocationDate;
	public Extensions crlEntryExtensions;

}
