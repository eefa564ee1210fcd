/*
 * Models ReasonFlags as a Choice whose component indexes are read as the integer reason codes
 * defined below.
 */
package app.asn.pki;

import app.asn1.Choice;

/**
 * ASN.1 representation of ReasonFlags.
 */
public class ReasonFlags
	extends Choice
{
	
	//constructors

	/**
	 * the Constructor
	 */
	public ReasonFlags()
	{
	}

	/**
	 * the Constructor
	 * constructs a ReasonFlags from it's name
	 */
	public ReasonFlags(String name)
	{
		this();
		setValueFromString(name);
	}

	/**
	 * Scans components from index 0 and returns the first set index; with none set it returns
	 * UNUSED (0), the same value a set component at index 0 gives.
	 */
	public int getFirstSetReason()
	{
		for (int index=0; index<getLength(); index++)
		{
			if (this.isComponentSet(index))
			{
				return index;
			}
		}
		return UNUSED;
	}
	
	//public members

	public static final int UNUSED = 0x00;
	public static final int KEY_COMPROMISE = 0x01;
	public static final int CA_COMPROMISE = 0x02;
	public static final int AFFILIATION_CHANGED = 0x03;
    public static final int SUPERSEDED = 0x04;
    public static final int CESSATION_OF_OPERATION = 0x05;
    public static final int CERTIFICATE_HOLD = 0x06;
    public static final int AA_COMPROMISE = 0x08;
    public static final int PRIVILEGE_WITHDRAWN = 0x09;
    public static final int REMOVE_FROM_CRL = 0x0A;
}
