/*
 * Models a CHOICE of octets, OID or string. Callers select an alternative before filling it, as
 * RoleAttributeList does with the string alternative for group and charging names.
 */
package message.request;

import app.asn1.ChoiceBase;
import app.asn1.DataValue;
import app.asn1.FreeTextString;
import app.asn1.ObjectIdentifier;

/**
 * <pre>
 * ValueChoice::=CHOICE{
 *	   octets	DataValue,
 *	   oid		ObjectIdentifier,
 *	   string	FreeTextString
 *}
 *</pre>
 */
public class ValueChoice extends ChoiceBase
{
	public DataValue octets;
	public ObjectIdentifier oid;
	public FreeTextString string;
	public ValueChoice() {
		super();
		addChoice(octets = new DataValue("octets"));
		addChoice(oid = new ObjectIdentifier("oid"));
		// The alternatives are registered in schema order: octets, oid, string.
		addChoice(string = new FreeTextString("string"));
	}
	public ValueChoice(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
	public ObjectIdentifier getOid() {
		return oid;
	}
	public DataValue getOctets() {
		return octets;
	}
	public FreeTextString getString() {
		return string;
	}
}
