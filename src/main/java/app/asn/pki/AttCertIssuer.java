package app.asn.pki;

import app.asn1.ChoiceBase;

/**
 * <pre>
AttCertIssuer ::= CHOICE
{
       generalNames	GeneralNames,
       v2Form 	[0] 	AttributeCertIssuer
}
</pre>
 */
public class AttCertIssuer extends ChoiceBase {
	public GeneralNames generalNames;

	public AttributeCertIssuer v2Form;

	/**
	 * Create and empty AttCertIssuer instance.
	 */
	public AttCertIssuer() {
		// generalNames is untagged while v2Form gets the [0] tag below, so the two CHOICE
		// alternatives can be told apart when decoding.
		this.addComponent(this.generalNames = new GeneralNames("GeneralNames"));
		(this.v2Form = new AttributeCertIssuer("V2Form")).encodeHeader(128, 0, 1, false);
		this.addComponent(this.v2Form);
	}

	/**
	 * Create and initialise a AttCertIssuer instance with the specified value.
	 * 
	 * @param symbolicString
	 */
	public AttCertIssuer(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	public AttributeCertIssuer getV2Form() {
		return v2Form;
	}
	
	public GeneralNames getGeneralNames() {
		return generalNames;
	}
}
