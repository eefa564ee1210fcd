package app.asn.pki;

import app.asn1.ChoiceBase;

/**
 * ASN.1 representation of Qualifier, the qualifier CHOICE of PolicyQualifierInfo.
 */
public class Qualifier
	extends ChoiceBase
{


	/**
	 * the Constructor
	 */
	public Qualifier()
	{
		// The choice alternatives are a CPS URI and a user notice.
		addComponent(cpsUri = new GeneralNameNode("cPSuri"));
		addComponent(userNotice = new UserNotice("userNotice"));
	}

	/**
	 * the Constructor
	 * constructs a Qualifier from it's name
	 */
	public Qualifier(String name)
	{
		this();
		setValueFromString(name);
	}

	public GeneralNameNode getCpsUri ()
	{
		return this.cpsUri;
	}
	
	public String getCpsUriString()
	{
		// Reads whichever alternative is selected, not cpsUri, and casts its value to String.
		return (String)getSelected().getValue();
	}

	public UserNotice getUserNotice()
	{
		return this.userNotice;
	}

	// data members

	public GeneralNameNode cpsUri;
	public UserNotice userNotice;
}
