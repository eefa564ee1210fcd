/*
 * ASN.1 integer; the string constructor passes its argument to setValueFromString.
 */
package asn1.x509;

import app.asn1.Asn1Integer;

public class Version extends Asn1Integer
{
	public Version()
	{
	}

	public Version(String valueSt)
	{
		this();
		
		setValueFromString(valueSt);
	}
}
