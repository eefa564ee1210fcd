/*
 * Stores revoked-certificate entries in a mixed form: an entry whose serial number reports
 * isDefault is kept as a RevokedCertificate object, and any other is kept as its encoded bytes.
 * Both decoding and addTypedComponent apply this split. getComponent turns stored bytes back into
 * a new object on each call, so edits to such a returned entry are not written back to the list.
 */
package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Object;
import app.asn1.Asn1Tag;
import app.belvano.log.Builders;
import java.util.Vector;

/**
 * ASN.1 Sequence of RevokedCertificate.
 * Entries whose serial number is not default are kept in encoded form.
 */
public class RevokedCertificateList 
	extends RevokedCertificateSequence
{
	/**
	 * the Constructor
	 */
	public RevokedCertificateList()
	{
	}

	//constructors

	/**
	 * the Constructor
	 * constructs a RevokedCertificateList from it's name
	 */
	public RevokedCertificateList(String name)
	{
		this();
		setValueFromString(name);
	}

	//public methods

	@Override
	public app.asn1.Asn1Element getComponent(int index)
	{
		// Any entry that is not a RevokedCertificate is treated as a byte array holding its
		// encoding.
		Object comp = components.elementAt(index);
		if (comp instanceof RevokedCertificate)
		{
			return (app.asn1.Asn1Element)comp;
		}
		else
		{
			// decoding was skipped...
			RevokedCertificate actual = new RevokedCertificate("revokedCertificate");
			try
			{
				// If the bytes fail to decode, the error is printed and the partly filled object
				// is still returned.
				actual.setEncoded((byte[])comp);
			}
			catch (Asn1Exception e)
			{
				e.printStackTrace();
			}
			return actual;
		}
	}

	/**
	 * Reads the sub-contents of this constructed object from input.
	 */
	@Override
	public void decodeConstructed(Asn1InputStream input,
									 int collSize,
									 Class elementClass)
		throws Asn1Exception
	{
		try
		{
			Asn1Tag elementTag = new Asn1Tag();
			while (!input.isAtLimit(collSize))
			{
				// Marks, reads the next tag and resets, so the tag is only peeked and
				// element.decode sees the element from its start.
				input.mark(0);
				elementTag.parse(input);
				input.reset();
				app.asn1.Asn1Element element = (app.asn1.Asn1Element)elementClass.newInstance();
				if (!element.matches(elementTag))
				{
					throw new Asn1Exception("wrong type for SEQUENCE/SET OF.  expected " +
						Asn1Object.universalTagName(element.getTag()) + ", got " +
						Asn1Object.universalTagName(elementTag.getTag()));
				}
				element.decode(input);
				// After decoding, default-serial entries stay as objects; others are re-encoded
				// and stored as bytes, and an IllegalStateException there drops that entry after
				// printing it.
				if (((RevokedCertificate)element).getSerialNumber().isDefault())
				{
					addComponent(element);
					continue;
				}
				try
				{
					addEncodedComponent(element.getEncoded());
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			// Confirms the content ended exactly at the collection size once the loop stops.
			input.checkEnd(collSize);
		}
		catch (InstantiationException ex) // from newInstance
		{
			throw new Asn1Exception("problem with class passed to " +
				"AbstractStructuredObject.decodeContentsConstructed()", ex);
		}
		catch (IllegalAccessException ex)
		{
			throw new Asn1Exception("problem with class passed to " +
				"AbstractStructuredObject.decodeContentsConstructed()", ex);
		}
	}

	@Override
	public void setComponent(Asn1Element component, int index)
	{
		super.setComponent(component, index);
	}

	/**
	 * Adds a new entry to this collection.
	 */
	@Override
	public void addTypedComponent(Asn1Element entry, Class elementClass)
	{
		if (elementClass == null)
		{
			throw new IllegalStateException("SEQUENCE/SET OF must have a component class specified.");
		}
		else if (!elementClass.isInstance(entry))
		{
			throw new IllegalArgumentException(
				Builders.newBuilder("tried to add ")
					.append(entry.getClass().getName())
					.append(" to ")
					.append(getName2())
					.append(" SEQUENCE/SET OF ")
					.append(elementClass.getName())
					.toString());
		}
		else
		{
			// Labels the entry with getName2() plus a dash and the current count, so with two
			// entries already present the suffix is -2.
			entry.setValueFromString(getName2() + "-" + getComponentCount());
			if (((RevokedCertificate)entry).getSerialNumber().isDefault())
			{
				if (components == null)
				{
					// The component vector is created lazily on the first entry stored as an
					// object.
					components = new java.util.Vector();
				}
				components.addElement(entry);
			}
			else
			{
				try
				{
					super.addEncodedComponent(entry.getEncoded());
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This and the following overrides only delegate to the superclass.
	 */
	@Override
	public byte[] concatenateContents(java.util.Vector byteComponents)
	{
		return super.concatenateContents(byteComponents);
	}

	@Override
	public void addComponent(Asn1Element component)
	{
		super.addComponent(component);
	}

	@Override
	public byte[] getEncoded()
	{
		return super.getEncoded();
	}
	
	@Override
	public int indexOfComponent(Asn1Element element)
	{
		return super.indexOfComponent(element);
	}

	@Override
	public byte[] encodeValue() throws Asn1EncodeException
	{
		return super.encodeValue();
	}

	@Override
	public java.util.Vector encodeComponents() throws Asn1EncodeException
	{
		return super.encodeComponents();
	}	

}
