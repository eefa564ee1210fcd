/*
 * Pairs a GeneralName issuer with an integer serial number, in that encoding order. TypedValue
 * uses it as the value of the old-certificate-id control. The getters return the live components.
 */
package cert.crmf;

import app.asn.pki.GeneralName;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class IssuerAndSerial
	extends Asn1Sequence
{
	public GeneralName issuerField;
	public Asn1Integer serialNumberField;
	
	public IssuerAndSerial()
	{
		super();

		issuerField = new GeneralName("issuer");
		addComponent(issuerField);
		serialNumberField = new Asn1Integer("serialNumber");
		addComponent(serialNumberField);
	}

	public IssuerAndSerial(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	
	public GeneralName getIssuer()
	{
		return issuerField;
	}
	
	public Asn1Integer getSerialNumber()
	{
		return serialNumberField;
	}
}
