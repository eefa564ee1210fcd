/*
 * Pairs an object identifier with a value whose concrete structure depends on that identifier. A
 * visitor installed on the type component calls handleContent, which passes the element on to
 * setContent. setContent compares it with known OIDs and hands the matching new structure
 * (EntityInfo, IssuerAndSerial or SubjectPublicKeyInfo) to the any-value through setActual2.
 */
package cert.crmf;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import crypto.cmp.CmpOids;
import crypto.cmp.EntityInfo;

public class TypedValue
	extends Asn1Sequence
{
	public ObjectIdentifier typeComponent;
	public Asn1Any valueComponent;
	
	public TypedValue()
	{
		super();
		typeComponent = new ObjectIdentifier("type");
		typeComponent.encodeContents(new Asn1Visitor()
			{
				@Override
				public void visit(final Asn1Element obj)
					throws Asn1Exception
				{
					handleContent(TypedValue.this, obj);
				}
			});
		addComponent(typeComponent);
		valueComponent = new Asn1Any("value");

		addComponent(valueComponent);
	}
	public TypedValue(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	public static void handleContent(TypedValue parent, Asn1Element contentTypeComponent)
		throws Asn1Exception
	{
		parent.setContent(contentTypeComponent);
	}

	public final void setContent(Asn1Element contentType)
		throws Asn1Exception
	{
		CmpOids.init();
		// Each branch builds a new structure. regCtrlEntityTypeTwo and protocolEncrKey both select
		// SubjectPublicKeyInfo.
		if(contentType.equals(CmpOids.regCtrlEntityType))
		{
            valueComponent.setActual2(new EntityInfo("entityType"));
		}
        else if(contentType.equals(PkiOids.oldCertID))
        {
        	valueComponent.setActual2(new IssuerAndSerial("certID"));
        }
        else if(contentType.equals(CmpOids.regCtrlEntityTypeTwo))
        {
            valueComponent.setActual2(new SubjectPublicKeyInfo("SubjectPublicKeyInfo"));
        }
        else if(contentType.equals(PkiOids.protocolEncrKey))
        {
            valueComponent.setActual2(new SubjectPublicKeyInfo("SubjectPublicKeyInfo"));
        }
		else
		{
			// Any OID outside the four handled ones throws Asn1Exception before setActual2 is
			// reached.
			throw new Asn1Exception("unimplemented ContentType " + contentType.toString());
		}
	}
	/**
	 * 用途：从TypedValue对象中获得编码类型
	 * @return
	 */
	public ObjectIdentifier getTypeComponent()
	{
		return typeComponent;
	}
	/**
	 * 用途：从TypedValue对象中获得编码值
	 * @return
	 */
	public Asn1Any getValueComponent()
	{
		return valueComponent;
	}
}
