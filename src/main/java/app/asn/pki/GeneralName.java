package app.asn.pki;

import app.asn1.Asn1Utf8String;
import app.asn1.ChoiceBase;
import app.asn1.DataValue;

/**
 * <pre>
 GeneralName ::= CHOICE {
 	otherName                       [0]     OtherName,
 	rfc822Name                      [1]     IA5String,
 	dNSName                         [2]     IA5String,
 	directoryName                   [4]     Name,
 	uniformResourceIdentifier       [6]     IA5String,
 	iPAddress                       [7]     OCTET STRING }
 </pre>
 */
public class GeneralName extends ChoiceBase {
	public ContentInfo otherName;

	public Asn1Utf8String rfc822Name;

	public Asn1Utf8String dNSName;

	public SimpleStringWrapper directoryName;

	public Asn1Utf8String uniformResourceIdentifier;

	public DataValue iPAddress;

	/**
	 * Create and empty GeneralName instance.
	 */
	public GeneralName() {
		(this.otherName = new ContentInfo("otherName")).encodeHeader(128, 0, 1, false);
		// Each alternative carries its context tag from the schema. Tags [3] and [5] have no
		// alternative here.
		this.addComponent(this.otherName);

		(this.rfc822Name = new Asn1Utf8String("rfc822Name")).encodeHeader(128, 1, 1, false);
		this.addComponent(this.rfc822Name);

		(this.dNSName = new Asn1Utf8String("dNSName")).encodeHeader(128, 2, 1, false);
		this.addComponent(this.dNSName);

		(this.directoryName = new SimpleStringWrapper("directoryName")).encodeHeader(128, 4, 2, false);
		// directoryName is the only alternative that passes 2 as the third encodeHeader argument;
		// the others pass 1.
		this.addComponent(this.directoryName);

		(this.uniformResourceIdentifier = new Asn1Utf8String("uniformResourceIdentifier")).encodeHeader(128, 6, 1, false);
		this.addComponent(this.uniformResourceIdentifier);

		(this.iPAddress = new DataValue("iPAddress")).encodeHeader(128, 7, 1, false);
		this.addComponent(this.iPAddress);
	}

	/**
	 * Create and initialise a GeneralName instance with the specified value.
	 * 
	 * @param symbolicString
	 */
	public GeneralName(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}

	/**
	 * @return the directoryName
	 */
	public SimpleStringWrapper getDirectoryName() {
		return this.directoryName;
	}

	/**
	 * @return the dNSName
	 */
	public Asn1Utf8String getDNSName() {
		return this.dNSName;
	}

	/**
	 * @return the iPAddress
	 */
	public DataValue getIPAddress() {
		return this.iPAddress;
	}

	/**
	 * @return the otherName
	 */
	public ContentInfo getOtherName() {
		return this.otherName;
	}

	/**
	 * get the common name of the directory name
	 * 
	 * @return the CN value, or null if the directory name is not the chosen alternative
	 */
	public String getCommonName() {
		// Uses an identity check, so getChoice must return this very directoryName object. Returns
		// null for any other alternative.
		return this.getChoice() == this.getDirectoryName() ? this.getDirectoryName().getAttributeValueByName("CN") : null;
	}

	/**
	 * @return the rfc822Name
	 */
	public Asn1Utf8String getRfc822Name() {
		return this.rfc822Name;
	}

	/**
	 * @return the uniformResourceIdentifier
	 */
	public Asn1Utf8String getUniformResourceIdentifier() {
		return this.uniformResourceIdentifier;
	}
}
