/*
 * A list type whose elements are CertRequestMessage objects, set to require at least one entry.
 */
package cert.crmf;

import app.asn1.SequenceOf;

public class RegInfo
	extends SequenceOf
{
	public RegInfo()
	{
		super();
		setComponentClass(CertRequestMessage.class);
		setMinCount(1);
	}
	
	public RegInfo(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
}
