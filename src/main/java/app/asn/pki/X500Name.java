/*
 * Builds and reads an X.500 name as a SequenceOf DistinguishedName entries, one attribute per
 * entry. Text such as "CN=A,O=B" goes through parseDN into parseDNWithDefault, which splits it and
 * calls addAttributeTyped per attribute. That method picks the ASN.1 string type from the
 * requested type, the E and C overrides and getStringType. Lookups by OID or name join every match
 * with commas, and toString renders the entries from last to first.
 */
package app.asn.pki;

import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import app.asn1.Asn1String;
import app.belvano.log.Builders;
import app.belvano.log.Concatenator;
import app.x500.X500NameAttributes;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * ASN.1 labeled as X500Name type.
 * Essentially this "inherits" from SequenceOf(RelativeDistinguishedName).
 */
public class X500Name
	extends SequenceOf implements Serializable
{
	
	//constructors
	
	/**the Constructor*/
	public X500Name()
	{
		setComponentClass(DistinguishedName.class);
	}

	/**the Constructor
	 * constructs an X500Name from it's name
	 */
	public X500Name(String labelName)
	{
		this();
		setValueFromString(labelName);
	}

	//public methods
	
	public String getAttributeValue(ObjectIdentifier oid)
	{
		// Collects every matching entry in sequence order, e.g. entries OU=A and OU=B give "A,B";
		// no match gives null.
		String result = null;
		for (int index=0; index<getComponentCount(); index++)
		{
			String value = ((DistinguishedName)getComponent(index)).getValueByOid(oid);
			if (value != null)
			{
				if (result != null)
				{
					result = Concatenator.concat(Concatenator.concat(result, ","), value);
				}
				else
				{
					result = value;
				}
			}
		}
		return result;
	}
	
	public void addAttributeTyped(String oid, String value, String type)
	{
		
		// These switches run before the type is checked, so with the defaults an E attribute is
		// always IA5String and a C attribute always PrintableString, whatever type was passed.
		if (useIA5String)
		{
			if (oid.equalsIgnoreCase("E"))
			{
				type = "IA5String";
			}
		}

		if (usePrintableString)
		{
			if (oid.equalsIgnoreCase("C"))
			{
				type = "PrintableString";
			}
		}

		DistinguishedName rdn = new DistinguishedName(Concatenator.concat(oid, "RDN"));
		AttributeTypeAndValue rdnElement = new AttributeTypeAndValue(Concatenator.concat(oid, "TypeAndValue"));
		rdnElement.getType().copyFrom(X500NameAttributes.lookupOid(oid));
		
		Asn1String useValue;
		// Type names are compared case-sensitively; null or any unlisted name falls through to
		// detection from the value.
		if ("UTF8String".equals(type))
		{
			rdnElement.getValue6().setActual(rdnElement.getValue6().getUtf8String());
			useValue = rdnElement.getValue6().getUtf8String();
		}
		else if ("IA5String".equals(type))
		{
			rdnElement.getValue6().setActual(rdnElement.getValue6().getIa5String());
			useValue = rdnElement.getValue6().getIa5String();
		}
		else if ("T61String".equals(type))
		{
			rdnElement.getValue6().setActual(rdnElement.getValue6().getT61String());
			useValue = rdnElement.getValue6().getT61String();
		}
		else if ("BMPString".equals(type))
		{
			rdnElement.getValue6().setActual(rdnElement.getValue6().getBmpString());
			useValue = rdnElement.getValue6().getBmpString();
		}
		else if ("PrintableString".equals(type))
		{
			rdnElement.getValue6().setActual(rdnElement.getValue6().getPrintableString());
			useValue = rdnElement.getValue6().getPrintableString();
		}
		else
		{
			int valueType = getStringType(value);
			if (valueType == FLAG_PRINTABLE)
			{
				rdnElement.getValue6().setActual(rdnElement.getValue6().getIa5String());
				useValue = rdnElement.getValue6().getIa5String();
			}
			else if (valueType == FLAG_IA5)
			{
				rdnElement.getValue6().setActual(rdnElement.getValue6().getBmpString());
				useValue = rdnElement.getValue6().getBmpString();
			}
			else
			{
				rdnElement.getValue6().setActual(rdnElement.getValue6().getPrintableString());
				useValue = rdnElement.getValue6().getPrintableString();
			}
		}
		// Each call appends a new entry; repeated attributes are not merged into an existing one.
		useValue.setValue(value);
		rdn.addTypedComponent(rdnElement, app.asn.pki.AttributeTypeAndValue.class);
		addTypedComponent(rdn, app.asn.pki.DistinguishedName.class);
	}

	public void addAttribute(String oid, String value)
	{
		addAttributeTyped(oid, value, null);
	}

	public void addAttribute(String oid, String value, String type)
	{
		addAttributeTyped(oid, value, type);
	}
	
	/**
	 * Classifies a value: FLAG_NONE for plain ASCII (or null), FLAG_PRINTABLE if it
	 * contains '@', FLAG_IA5 if it contains characters outside Basic Latin.
	 */
	public static int getStringType(String value)
	{
		int result;
		if (value == null)
		{
			result = FLAG_NONE;
		}
		else
		{
			result = FLAG_NONE;
			for (int index=0; index < value.length(); index++)
			{
				char c = value.charAt(index);
				// A non-Basic-Latin character ends the scan at once, so it outranks an earlier
				// '@': "x@ü" gives FLAG_IA5.
				Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
				if (Character.UnicodeBlock.BASIC_LATIN != block)
				{
					result = FLAG_IA5;
					break;
				}
				else if (c == '@')
				{
					result = FLAG_PRINTABLE;
				}
			}
		}
		return result;
	}
	
	public void parseDNWithDefault(String str, String defaultType)
	{
		// Splitting on every comma would cut values that contain commas, so a piece without '=' is
		// joined back onto the previous piece: "CN=Doe, Jr,O=X" yields "CN=Doe, Jr" and "O=X".
		StringTokenizer tokenizer = new StringTokenizer(str, ",", false);
		ArrayList vec = new ArrayList();
				
		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			if (token.indexOf('=') > -1)
			{
				vec.add(token);
			}
			else
			{
				vec.set(vec.size() - 1, vec.get(vec.size() - 1) + "," + token);
			}
		}
			
		// An empty string yields no pieces and adds nothing.
		if (vec.size() > 0)
		{
			String firstRdn = (String)vec.get(0);
			String firstRdnComponent = firstRdn.substring(0, firstRdn.indexOf('='));
			
			firstRdnComponent = firstRdnComponent.trim();
			// When the first attribute is one of these user-style names, the pieces are added last
			// to first, so "CN=A,O=B,C=X" is stored as C, O, CN; otherwise they are stored as
			// written.
			if ("cn".equalsIgnoreCase(firstRdnComponent)
				|| "uid".equalsIgnoreCase(firstRdnComponent)
				|| "userid".equalsIgnoreCase(firstRdnComponent)
				|| "0.9.2342.19200300.100.1.1".equalsIgnoreCase(firstRdnComponent)
				|| "MAIL".equalsIgnoreCase(firstRdnComponent)
				|| "E".equalsIgnoreCase(firstRdnComponent))
			{
				for (int index = vec.size() - 1; index >= 0; index--)
				{
					String token = (String)vec.get(index);
					int eqIndex = token.indexOf('=');
					// Name and value are split at the first '=' and trimmed, so a value may itself
					// contain '='.
					String oid = token.substring(0, eqIndex).trim();
					String value = token.substring(eqIndex + 1).trim();
					addAttributeTyped(oid, value, defaultType);
				}
			}
			else
			{
				for (int index = 0; index < vec.size(); index++)
				{
					String token = (String)vec.get(index);
					int eqIndex = token.indexOf('=');
					String oid = token.substring(0, eqIndex).trim();
					String value = token.substring(eqIndex + 1).trim();
					addAttributeTyped(oid, value, defaultType);
				}
			}
		}
	}

	/**
	 * Set this to true to change CountryName fields to PrintableString.
	 * Defaulted to true.
	 */
	public void setUsePrintableString(boolean enabled)
	{
		// Read at each addAttributeTyped call, so the change affects only attributes added
		// afterwards.
		usePrintableString = enabled;
	}

	public void parseDN(String dn)
	{
		parseDNWithDefault(dn, null);
	}

	public void setString(String dn)
	{
		parseDN(dn);
	}

	public void setDnString(String dn)
	{
		parseDN(dn);
	}

	public String getAttributeValue(String attrName)
	{
		return getAttributeValueByName(attrName);
	}

	public void setUseIA5String(boolean enabled)
	{
		// Controls the IA5String override for E attributes; like the PrintableString switch it
		// affects only later additions.
		useIA5String = enabled;
	}	
	
	public String getAttributeValueByName(String attrName)
	{
		String result = null;
		// The name is resolved to an OID once, then only the first attribute of each entry is
		// compared; matches are joined with commas.
		ObjectIdentifier oid = X500NameAttributes.lookupOid(attrName);
		for (int seqIndex = 0; seqIndex < this.getComponentCount(); seqIndex++)
		{
			DistinguishedName rdn = (DistinguishedName)this.getComponent(seqIndex);
			AttributeTypeAndValue testAttr = (AttributeTypeAndValue)rdn.getComponent(0); 
			if (testAttr.getType().equals(oid))
			{
				if (result != null)
				{
					result = Builders.newBuilder(Concatenator.concat(result, ",")).append((String)testAttr.getValue6().getStringValue().getValue()).toString();
				}
				else
				{
					result = (String)testAttr.getValue6().getStringValue().getValue();
				}
			}
		}
		return result;
	}
	
	public DistinguishedName getRdn(int index)
	{
		return (DistinguishedName) getComponent(index);
	}
	
	public String toStringReversed()
	{
		StringBuffer buff = new StringBuffer();
		// Walks entries from last to first like toString, but renders each through toEmailFormat.
		for (int index = getComponentCount() - 1; index >= 0; index--)
		{
			if (index < getComponentCount() - 1)
			{
				buff.append(", ");
			}
			buff.append(((DistinguishedName)getComponent(index)).toEmailFormat());
		}
		return buff.toString();
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		// Entries stored as C, O, CN print with CN first, separated by ", ".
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
	
	public static final int FLAG_NONE = 0x000;
	public static final int FLAG_PRINTABLE = 0x001;     	
	public static final int FLAG_IA5 = 0x002;
	
	public static final long SERIAL_ID = 1L;

	/**
	 * Both switches default to true and are public, so callers may also set them directly.
	 */
	public boolean usePrintableString = true;
	public boolean useIA5String = true;

}
