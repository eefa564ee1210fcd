package app.asn.pki;

import app.asn1.Asn1Sequence;

/**
 * <pre>
 *  AttributeTypeAndValue  ::=  SEQUENCE  {
 *          type         AttributeType,
 *          value        AttributeValue }
 * </pre>
 */
public class AttributeTypeAndValue extends Asn1Sequence {
	public AttributeType type;

	public AttributeValue value;

	/**
	 * Create an empty AttributeTypeAndValue instance
	 */
	public AttributeTypeAndValue() {
		// type is added before value, as in the schema.
		this.addComponent(this.type = new AttributeType("type"));
		this.addComponent(this.value = new AttributeValue("value"));
	}

	/**
	 * Create an AttributeTypeAndValue instance with the specified symbolic string
	 * 
	 * @param symbolicString
	 */
	public AttributeTypeAndValue(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}

	public AttributeType getType() {
		return type;
	}

	public AttributeValue getValue6() {
		return value;
	}
	
	@Override
	public String toString() {
		// Uses the type's own toString rather than the X500NameAttributes lookup that
		// Attribute.toString uses.
		return this.type.toString() + "=" + this.value.toString();
	}
}
