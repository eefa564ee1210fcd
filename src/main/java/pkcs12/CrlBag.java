/*
 * Models a PKCS #12 CRL bag in the same way as CertBag: a crlId object identifier and a [0]-tagged
 * open-type value. A visitor on crlId sends the visited identifier to setCrlId. Only x509Crl gives
 * the value a concrete type.
 */
package pkcs12;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Visitor;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;

/*
 * CrlBag ::= SEQUENCE {
 *			crlId  BAG-TYPE.&id ({PKCS12BAGSET})
 *			crlValue  [0] EXPLICIT BAG-TYPE.&Type ({PKCS12BAGSET}{@crlId})
 *}
 *
 * Only x509Crl is supported; its value is kept as raw data.
*/


public class CrlBag extends Asn1Sequence {
	public ObjectIdentifier crlId;
	public Asn1Any crlValue;
	
	public CrlBag() {
		this.crlId = new ObjectIdentifier("crlId");
		this.crlId.setVisitor(new Asn1Visitor() {
			@Override
			public void visit(Asn1Element actual) throws Asn1Exception {
				// Each element this visitor receives goes to setCrlId for this bag.
				applyCrlId(CrlBag.this, actual);
			}
		});
		
		addComponent(this.crlId);
		
		this.crlValue = new Asn1Any("crlValue");
		this.crlValue.encodeHeader(0x80, 0, 2, false);
		addComponent(this.crlValue);
		
	}
	
	
	public CrlBag(String tag) {
		this();
		setValueFromString(tag);
	}


	/**
	 * The parameter named CrlBag is the bag instance, so the call below is an instance call, not a
	 * static one.
	 */
	public static void applyCrlId(CrlBag CrlBag, Asn1Element actual)	throws Asn1Exception {
		CrlBag.setCrlId(actual);
	}

	/**
	 * Any identifier other than x509Crl throws Asn1Exception and leaves crlValue without a
	 * concrete type.
	 */
	public final void setCrlId(Asn1Element objectId) throws Asn1Exception {
		if (objectId.equals(Pkcs12Oids.x509Crl)) {
			this.crlValue.setActual2(new DataValue("crlValue"));
		}
		else
			throw new Asn1Exception("unimplemented CertBag.CertId " + objectId.toString());
	}
	
	public ObjectIdentifier getCrlId() {
		return this.crlId;
	}
	
	public Asn1Any getCrlValue() {
		return this.crlValue;
	}

}
