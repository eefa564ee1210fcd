/*
 * Extends Asn1Integer, so it encodes as an integer; it adds only constructors.
 */
package cert.crmf;

import app.asn1.Asn1Integer;

public class TextString
	extends Asn1Integer
{
	public TextString(){}
	public TextString(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
}
