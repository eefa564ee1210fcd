package app.asn.pki;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

/**
 * ASN.1 representation of RsaPublicKey.
 */
public class RsaPublicKey 
	extends Asn1Sequence 
{

	//constructors

	/**the Constructor*/
	public RsaPublicKey()
	{
		// Modulus first, then public exponent; the order of addComponent calls is the encoding
		// order.
		addComponent(modulus = new Asn1Integer("modulus"));
		addComponent(publicExponent = new Asn1Integer("publicExponent"));
	}

	/**
	 * the Constructor
	 * constructs a RsaPublicKey from it's name
	 */
	public RsaPublicKey(String name)
	{
		this();
		setValueFromString(name);
	}


	//public methods
	
	public Asn1Integer getModulus()
	{
		return modulus;
	}

	public Asn1Integer getPublicExponent()
	{
		return publicExponent;
	}
	
	    //members  
	public Asn1Integer modulus;
	public Asn1Integer publicExponent;

}
