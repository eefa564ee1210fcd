package app.asn.pki;

/**
 * <pre>
 *  AttributeValue ::= DirectoryString 
 * </pre>
 */
public class AttributeValue extends DirectoryString {
	/**
	 * Create an empty AttributeValue instance.
	 */
	public AttributeValue() {
	}
	
	/**
	 * Create an AttributeValue instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public AttributeValue(String symbolicString) {
		// Inherits the DirectoryString alternatives; this class only adds the symbolic-string
		// constructor.
		this();
		this.setValueFromString(symbolicString);
	}
}
