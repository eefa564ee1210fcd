/*
 * Pairs an object identifier with an open value whose concrete type depends on that identifier.
 * The constructor gives infoType a visitor that passes the element to dispatchStatic, which
 * forwards to the instance's dispatch. dispatch maps five known identifiers to holder types and
 * installs a fresh holder into infoValue, so infoValue only gets a typed body once an identifier
 * has gone through the visitor. An identifier outside the five raises Asn1Exception.
 */
package cmp;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.ObjectIdentifier;
import app.belvano.log.Builders;
import cert.crmf.IssuerAndSerial;
import cert.crmf.PkiOids;
import crypto.cmp.CaRequestHolder;
import crypto.cmp.CertRevocationHolder;
import crypto.cmp.CertSignRequestHolder;
import crypto.cmp.CmpOids;
import crypto.cmp.RegistrationInfo;

public class InfoTypeAndValue extends Asn1Sequence {

	// fields
	public ObjectIdentifier infoType;
	public Asn1Any infoValue;

	public InfoTypeAndValue() {
		super();

		// infoType
		addComponent(infoType = new ObjectIdentifier("infoType"));

		// infoValue
		infoValue = new Asn1Any("infoValue");
		infoValue.setValueFromBoolean(true);
		addComponent(infoValue);

		// The cast inside the visitor assumes the visited element is an ObjectIdentifier; any
		// other element type throws ClassCastException rather than Asn1Exception.
		infoType.encodeContents(new Asn1Visitor() {
			@Override
			public void visit(final Asn1Element part) throws Asn1Exception {

				// pick the value type from the info type
				dispatchStatic(InfoTypeAndValue.this, (ObjectIdentifier) part);
			}
		});
	}

	public InfoTypeAndValue(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public ObjectIdentifier getInfoType() {
		return infoType;
	}

	public Asn1Any getInfoValue() {
		return infoValue;
	}

	public static void dispatchStatic(final InfoTypeAndValue context, final ObjectIdentifier code)
			throws Asn1Exception {

		// call non-static handler
		context.dispatch(code);
	}

	public final void dispatch(final ObjectIdentifier code) throws Asn1Exception {
		Asn1Any field;
		Asn1Sequence value;

		// initialize OIDs
		CmpOids.init();

		// Every branch targets infoValue and differs only in the holder type and its field name;
		// the first equal identifier wins.
		if (code.equals(CmpOids.vendorCaCertReq)) {
			// Any => CaRequestHolder
			field = infoValue;
			value = new CaRequestHolder("caCertReq");
		} else if (code.equals(CmpOids.vendorCaEscrowReq)) {
			// Any => CertSignRequestHolder
			field = infoValue;
			value = new CertSignRequestHolder("escrowRequest");
		} else if (code.equals(CmpOids.vendorCaCertRevReq)) {
			// Any => CertRevocationHolder
			field = infoValue;
			value = new CertRevocationHolder("recoverRequest");
		} else if (code.equals(CmpOids.vendorCaUserInfo)) {
			// Any => RegistrationInfo
			field = infoValue;
			value = new RegistrationInfo("userInfo");
		} else if (code.equals(PkiOids.oldCertID)) {
			// Any => IssuerAndSerial
			field = infoValue;
			value = new IssuerAndSerial("certId");
		} else {
			// Any other identifier stops here with a message that names the OID, and infoValue is
			// left unchanged.
			throw new Asn1Exception(Builders.newBuilder("unimplemented ContentType ").append(code.toString())
					.toString());
		}

		// init field from value
		field.setActual2(value);
	}
}
