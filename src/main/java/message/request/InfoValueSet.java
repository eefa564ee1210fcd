/*
 * Models an attribute as a type identifier plus a non-empty set of values. The constructor gives
 * the type a visitor that passes the visited element to onType and then dispatchType. dispatchType
 * sets the component class of the values set from the identifier, so the value types depend on the
 * type part reaching the visitor. Five identifiers are recognised and map to three value classes,
 * and any other identifier raises Asn1Exception. By default the set's elements are InfoTypeChoice,
 * which keeps the concrete value type when copied.
 */
package message.request;

import app.asn.pki.AttributeType;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.SetOf;
import app.belvano.log.Builders;
import crypto.cmp.CmpOids;

public class InfoValueSet extends Asn1Sequence {

	// fields
	public AttributeType type;
	public SetOf values;

	public InfoValueSet() {
		super();

		// type
		type = new AttributeType("type");
		// Unlike InfoTypeAndValue, no cast is made here, so any element type reaches dispatchType.
		type.encodeContents(new Asn1Visitor() {
			@Override
			public void visit(final Asn1Element part) throws Asn1Exception {

				// pick the value class from the attribute type
				onType(InfoValueSet.this, part);
			}
		});
		addComponent(type);

		// values
		values = new SetOf("values");
		values.setComponentClass(InfoTypeChoice.class);
		// Requires at least one value in the set.
		values.setMinCount(1);
		addComponent(values);
	}

	public InfoValueSet(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public AttributeType getType() {
		return type;
	}

	public SetOf getValues() {
		return values;
	}

	public final void dispatchType(final Asn1Element code) throws Asn1Exception {
		Class componentClass;
		SetOf field;

		// initialize OIDs
		CmpOids.init();

		// Two identifiers share ServiceAuthInfo and two share IetfAttributeSyntax, while the role
		// identifier alone maps to RoleSyntax.
		if (code.equals(AttributeOids.ATTR_AUTH_INFO) || code.equals(AttributeOids.ATTR_SERVICE_IDENTITY)) {
			// values => ServiceAuthInfo
			field = values;
			componentClass = ServiceAuthInfo.class;
		} else if (code.equals(AttributeOids.ATTR_CHARGING_IDENTITY)
				|| code.equals(AttributeOids.ATTR_GROUP_NAMES)) {
			// values => IetfAttributeSyntax
			field = values;
			componentClass = IetfAttributeSyntax.class;
		} else if (code.equals(AttributeOids.ATTR_ROLE)) {
			// values => RoleSyntax
			field = values;
			componentClass = RoleSyntax.class;
		} else {
			// An unknown type leaves the values set with its previous component class and reports
			// the identifier in the message.
			throw new Asn1Exception(Builders.newBuilder("unimplemented ContentType ").append(code.toString())
					.toString());
		}

		// init field from value
		field.setComponentClass(componentClass);
	}

	/**
	 * The static entry point the visitor calls; it just forwards to the instance.
	 */
	public static void onType(final InfoValueSet context, final Asn1Element code) throws Asn1Exception {

		// dispatch value type
		context.dispatchType(code);
	}
}
