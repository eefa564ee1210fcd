package app.asn.pki;

import app.asn1.Asn1GeneralizedTime;
import app.asn1.Asn1Sequence;

/**
 * ASN.1 representation of Validity.
 */
public class Validity
	extends Asn1Sequence 
{
	//constructors

	/**the Constructor*/
	public Validity()
	{
		notBefore = new Asn1GeneralizedTime("notBefore");
		// Both times are GeneralizedTime with class-0x80 headers numbered 0 and 1. Adding
		// notBefore before notAfter fixes the encoding order.
		notBefore.encodeHeader(0x80, 0, 1, true);
		addComponent(notBefore); // Time
		notAfter = new Asn1GeneralizedTime("notAfter");
		notAfter.encodeHeader(0x80, 1, 1, true);
		addComponent(notAfter); // Time
	}

	/**
	 * the Constructor
	 * constructs a Validity from it's name
	 */
	public Validity(String name)
	{
		this();
		setValueFromString(name);
	}

	//public methods
	
	public Asn1GeneralizedTime getNotAfter()
	{
		return notAfter;
	}
	
	public Asn1GeneralizedTime getNotBefore()
	{
		return notBefore;
	}

//members  
	public Asn1GeneralizedTime notBefore;
	public Asn1GeneralizedTime notAfter;

}
