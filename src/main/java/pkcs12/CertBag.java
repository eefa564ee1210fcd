/*
 * Models a PKCS #12 certificate bag: a certId object identifier followed by a [0]-tagged value of
 * open type. A visitor on certId passes the visited element to setCertId, which picks the concrete
 * value element: raw data for x509Certificate, a UTF-8 string for sdsiCertificate. Any other
 * identifier throws Asn1Exception, so only these two certificate kinds can be read or built.
 */
package pkcs12;

import app.asn1.Asn1Any;
import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Asn1Utf8String;
import app.asn1.Asn1Visitor;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;

/*
 * CertBag ::= SEQUENCE {
      certId    BAG-TYPE.&id ({CertTypes}),
      certValue [0] EXPLICIT BAG-TYPE.&Type ({CertTypes}{@certId})
 *}
 *
 *--
 *-- X.509 and SDSI certificates are encoded in bags as X.509 certificates
 *-- and SDSI certificates respectively.
 *--
 *
 *PKCS12CertSet BAG-TYPE ::= {
 *	x509Certificate |
 *		sdsiCertificate,
 *	...
 *}
 *
 *CertTypes BAG-TYPE ::= PKCS12CertSet
 *
*/


public class CertBag extends Asn1Sequence {
	public ObjectIdentifier certId;
	public Asn1Any certValue;
	
	public CertBag() {
		this.certId = new ObjectIdentifier("certId");
		// Ties the value's type to the identifier: each element this visitor receives goes to
		// setCertId for this bag.
		this.certId.setVisitor(new Asn1Visitor() {
			@Override
			public void visit(Asn1Element actual) throws Asn1Exception {
				applyCertId(CertBag.this, actual);
			}
		});
		
		addComponent(this.certId);
		
		this.certValue = new Asn1Any("certValue");
		// The context-specific class bit 0x80 gives certValue the [0] tag from the definition.
		this.certValue.encodeHeader(0x80, 0, 2, false);
		addComponent(this.certValue);
		
	}
	
	
	public CertBag(String tag) {
		this();
		setValueFromString(tag);
	}


	public static void applyCertId(CertBag certBag, Asn1Element actual)	throws Asn1Exception {
		certBag.setCertId(actual);
	}

	/**
	 * Swaps in a fresh element named certValue each time it is called, so an earlier value element
	 * is replaced and not reused.
	 */
	public final void setCertId(Asn1Element objectId) throws Asn1Exception {
		if (objectId.equals(Pkcs12Oids.x509Certificate)) {
			this.certValue.setActual2(new DataValue("certValue"));
		}
		else if (objectId.equals(Pkcs12Oids.sdsiCertificate)) {
			this.certValue.setActual2(new Asn1Utf8String("certValue"));
		}
		else
			throw new Asn1Exception("unimplemented CertBag.CertId " + objectId.toString());
	}
	
	
	
	public ObjectIdentifier getCertId() {
		return this.certId;
	}
	
	public Asn1Any getCertValue() {
		return this.certValue;
	}

}
