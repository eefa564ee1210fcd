package app.asn.pki;

import app.asn1.Asn1Sequence;
import app.asn1.SetOf;
import app.x500.X500NameAttributes;

/**
 * <pre>
 	Attribute ::= SEQUENCE 	{
 		type                 AttributeType,
 		values           	 SET SIZE (1..MAX) OF AttributeValue  }
 * </pre>
 */
public class Attribute extends Asn1Sequence {
	public AttributeType type;

	public SetOf values;

	/**
	 * Create an empty Attribute instance.
	 */
	public Attribute() {
		this.addComponent(this.type = new AttributeType("type"));
		(this.values = new SetOf("values")).setComponentClass(AttributeValue.class);
		// values must hold at least one AttributeValue, matching SIZE (1..MAX).
		this.values.setMinimumSize(1);
		this.addComponent(this.values);
	}

	/**
	 * Create an Attribute instance initialised from the symbolic string.
	 * 
	 * @param symbolicString
	 *            the symbolic string.
	 */
	public Attribute(String symbolicString) {
		this();
		this.setValueFromString(symbolicString);
	}
	
	public AttributeType getType() {
		return type;
	}
	
	public SetOf getValues() {
		return values;
	}
	
	@Override
	public String toString() {
		// Renders as name=value1,value2 with the name from X500NameAttributes. For example, if the
		// type's name is CN and the values are a and b, the result is CN=a,b.
		StringBuffer result = new StringBuffer();
		result.append(X500NameAttributes.getName(this.type));
		result.append("=");
		for (int i = 0; i < this.values.getComponentCount(); i++) {
			if (i > 0) result.append(",");
			result.append(((AttributeValue) this.values.getComponent(i)).toString());
		}
		
		return result.toString();
	}
}
