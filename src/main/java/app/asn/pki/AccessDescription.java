package app.asn.pki;

import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

/**
 * <pre>
     AccessDescription  ::=  SEQUENCE {
             accessMethod          OBJECT IDENTIFIER,
             accessLocation        GeneralName  }
 * </pre>
 */
public class AccessDescription extends Asn1Sequence {
	public ObjectIdentifier accessMethod;

	public GeneralName accessLocation;

	/**
	 * Create an empty AccessDescription instance.
	 */
	public AccessDescription() {
		// Components are added in schema order, accessMethod before accessLocation, and the
		// sequence encodes and parses them in that order.
		this.addComponent(this.accessMethod = new ObjectIdentifier("accessMethod"));
		this.addComponent(this.accessLocation = new GeneralName("accessLocation"));
	}

	/**
	 * Create an AccessDescription instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public AccessDescription(String symbolicString) {
		// this() must run first so both components exist before setValueFromString fills them.
		this();
		this.setValueFromString(symbolicString);
	}
	
	public GeneralName getAccessLocation() {
		return accessLocation;
	}
	
	public ObjectIdentifier getAccessMethod() {
		return accessMethod;
	}
}
