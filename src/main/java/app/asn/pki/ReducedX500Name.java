/*
 * Holds an X.500 name as a SequenceOf DistinguishedName entries, each built here with a single
 * attribute. Attributes are added through addAttribute, looked up by OID or attribute name with
 * the first match winning, and rendered by toString from the last entry back to the first.
 */
package app.asn.pki;

import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import app.belvano.log.Concatenator;
import app.x500.X500NameAttributes;
import java.io.Serializable;

/**
 * ASN.1 labeled as X500Name type.
 * Essentially this "inherits" from SequenceOf(RelativeDistinguishedName).
 */
public class ReducedX500Name
	extends SequenceOf implements Serializable
{
	
	//constructors
	
	/**the Constructor*/
	public ReducedX500Name()
	{
		// Unlike X500Name, every value is stored as PrintableString, and lookups return only the
		// first match.
		setComponentClass(DistinguishedName.class);
	}

	/**the Constructor
	 * constructs an X500Name from it's name
	 */
	public ReducedX500Name(String labelName)
	{
		this();
		setValueFromString(labelName);
	}

	//public methods
	
	public String getAttributeValue(ObjectIdentifier oid)
	{
		for (int index=0; index<getComponentCount(); index++)
		{
			// Entries lacking the OID give null and are skipped; if no entry matches, the method
			// returns null.
			String value = ((DistinguishedName)getComponent(index)).getValueByOid(oid);
			if (value != null)
			{
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Appends one new entry holding a single attribute whose name is mapped to an OID through
	 * X500NameAttributes; repeated calls with the same name add separate entries.
	 */
	public void addAttribute(String oid, String value)
	{
		DistinguishedName rdn = new DistinguishedName(Concatenator.concat(oid, "RDN"));
		AttributeTypeAndValue rdnElement = new AttributeTypeAndValue(Concatenator.concat(oid, "TypeAndValue"));
		rdnElement.getType().copyFrom(X500NameAttributes.lookupOid(oid));
		rdnElement.getValue6().setActual(rdnElement.getValue6().getPrintableString());
		rdnElement.getValue6().getPrintableString().setValue(value);
		rdn.addTypedComponent(rdnElement, AttributeTypeAndValue.class);
		addTypedComponent(rdn, DistinguishedName.class);
	}
	
	public String getAttributeValueByName(String attrName)
	{
		for (int seqIndex = 0; seqIndex < this.getComponentCount(); seqIndex++)
		{
			DistinguishedName rdn = (DistinguishedName)this.getComponent(seqIndex);
			// Only the first attribute of each entry is compared, so a multi-valued entry is
			// matched on that attribute alone.
			AttributeTypeAndValue testAttr = (AttributeTypeAndValue)rdn.getComponent(0); 
			ObjectIdentifier oid = X500NameAttributes.lookupOid(attrName);
			if (testAttr.getType().equals(oid))
			{
				return (String)testAttr.getValue6().getStringValue().getValue();
			}
		}
		return null;
	}
	
	public DistinguishedName getRdn(int index)
	{
		return (DistinguishedName) getComponent(index);
	}
	
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		// Walks from the last entry to the first, so entries added as C, O, CN print as CN, O, C
		// with ", " between them.
		for (int index = getComponentCount() - 1; index >= 0; index--)
		{
			if (index < getComponentCount() - 1)
			{
				buff.append(", ");
			}
			buff.append(getComponent(index).toString());
		}
		return buff.toString();
	}

}
