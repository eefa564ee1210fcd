/*
 * A five-component ASN.1 sequence made of a user ID, user and issuer names, a PIN and extra info,
 * registered in that order. The String constructor builds every component first and then parses
 * the text into them.
 */
package crypto.cmp;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn.pki.DirectoryString;

public class RegistrationInfo extends Asn1Sequence {
	
    public Asn1Integer userId;
    public DirectoryString userDn;
    public DirectoryString issuerDn;
    public DataValue pin;
    public DataValue extInfo;
	
	public RegistrationInfo() {
		addComponent(userId=new Asn1Integer("userID"));
		addComponent(userDn=new DirectoryString("userDN"));
		addComponent(issuerDn=new DirectoryString("issuerDN"));
		addComponent(pin=new DataValue("pin"));
		extInfo=new DataValue("extInfo");
		// Of the five components only extInfo gets setValueFromBoolean(true), the same call
		// EntityInfo and KeyProtectionParams make on their later components.
		extInfo.setValueFromBoolean(true);
		addComponent(extInfo);
	}

	public RegistrationInfo(String value) {
		this();
		setValueFromString(value);
	}
	
	public DataValue getExtInfo() { return extInfo; }
	public DataValue getPin() { return pin; }
	public DirectoryString getIssuerDn() { return issuerDn; }
	public DirectoryString getUserDn() { return userDn; }
	public Asn1Integer getUserId() { return userId; }
	
	

}
