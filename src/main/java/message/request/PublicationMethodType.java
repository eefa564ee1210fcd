/*
 * Holds an integer publication method, and toString turns the four named values into text. Any
 * other value prints as the base integer does.
 */
package message.request;

import app.asn1.Asn1Integer;

import java.math.BigInteger;

public class PublicationMethodType extends Asn1Integer
{
	public final static BigInteger DO_NOT_CARE = new BigInteger("0");
	public final static BigInteger X500 = new BigInteger("1");
	public final static BigInteger WEB = new BigInteger("2");
	public final static BigInteger LDAP = new BigInteger("4");


	public PublicationMethodType()
	{
		super();
	}
	public PublicationMethodType(String baseString)
	{
		this();
		setValueFromString(baseString);
	}

	/**
	 * Each check uses BigInteger.equals on getValue(). For example, a value of 2 gives "web", and
	 * a value of 3 matches no constant, so it falls through to super.toString().
	 */
	public String toString()
	{
		if (DO_NOT_CARE.equals(getValue()))
		{
			return "doNotCare";
		}
		else if (X500.equals(getValue()))
		{
			return "x500";
		}
		else if (WEB.equals(getValue()))
		{
			return "web";
		}
		else if (LDAP.equals(getValue()))
		{
			return "ldap";
		}
		else
		{
			return super.toString();
		}
	}
}
