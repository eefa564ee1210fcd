/*
 * Pairs a type OID with an open value whose concrete type is chosen from that OID. The constructor
 * gives type a visitor; when the visitor runs, dispatch calls handleContentType, which puts a
 * CaRequestHolder, EntityInfo or TimeValue into value, or throws for any other OID.
 */
package crypto.cmp;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import app.asn1.TimeValue;
import app.belvano.log.Builders;

public class TypedValue extends Asn1Sequence {

	public ObjectIdentifier type;
	public Asn1Any value;

	public TypedValue() {
		addComponent(type=new ObjectIdentifier("type"));
		addComponent(value=new Asn1Any("value"));
		// picks the actual type of the value from the type OID
		type.encodeContents(new Asn1Visitor() {
			@Override
			public void visit(Asn1Element element) throws Asn1Exception {
				dispatch(TypedValue.this, element);
			}
		});
	}

	/**
	 * Static bridge from the anonymous visitor to this instance's handleContentType.
	 */
	public static void dispatch(TypedValue tv, Asn1Element elt) throws Asn1Exception {
		tv.handleContentType(elt);
	}

	public final void handleContentType(Asn1Element elt) throws Asn1Exception {
		// Runs the CmpOids static initializer if it has not run yet; the four constants compared
		// below are assigned there.
		CmpOids.init();
		if (elt.equals(CmpOids.vendorCaCertReq)) {
			value.setActual(new CaRequestHolder("caCertReq"));
		} else if (elt.equals(CmpOids.regCtrlEntityType)) {
			value.setActual(new EntityInfo("entityType"));
		} else if (elt.equals(CmpOids.vendorCaKeyNotBefore)) {
			// Both key-validity OIDs, the not-before and the not-after one, get a fresh TimeValue.
			value.setActual(new TimeValue());
		} else if (elt.equals(CmpOids.vendorCaKeyNotAfter)) {
			value.setActual(new TimeValue());
		} else {
			// Any OID other than the four tested above ends in an Asn1Exception whose message
			// names it, so supporting a new type means adding a branch here.
			throw new Asn1Exception(Builders.newBuilder("unimplemented ContentType ").append(elt.toString()).toString());
		}
		
	}

	public TypedValue(String content) {
		// this() runs first, so both components and the type visitor exist before the text is
		// parsed.
		this();
		setValueFromString(content);
	}
	
	public ObjectIdentifier getType() { return type; }
	public Asn1Any getValue2() { return value; }

}
