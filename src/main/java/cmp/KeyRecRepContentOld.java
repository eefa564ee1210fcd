/*
 * Holds the older layout of the key recovery response, with the same four components and the same
 * tagging as KeyRecRepContent. Its key pair history holds CertifiedKeyPairOld entries instead.
 * KeyRecRepContent decodes into this type and copies from it, and it builds one of these when it
 * has to encode in the old form.
 */
package cmp;

import app.asn.pki.CertificateReader;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Sequence;
import app.asn1.SequenceOf;

public class KeyRecRepContentOld extends Asn1Sequence {

	// fields
	public PKIStatusInfo status;
	public CertificateReader newSigCert;
	public SequenceOf caCerts; // 1:SEQUENCE OF CMPCertificate
	public SequenceOf keyPairHist; // 2:SEQUENCE OF CertifiedKeyPair

	public KeyRecRepContentOld() {
		super();

		// status
		addComponent(status = new PKIStatusInfo("status"));

		// newSigCert
		newSigCert = new CertificateReader("newSigCert");
		newSigCert.encodeHeader(128, 0, 2, true);
		addComponent(newSigCert);

		// caCerts
		caCerts = new SequenceOf("caCerts");
		caCerts.setComponentClass(CertificateReader.class);
		caCerts.encodeHeader(128, 1, 2, true);
		addComponent(caCerts);

		// keyPairHist
		keyPairHist = new SequenceOf("keyPairHist");
		// This element type is the only structural difference from KeyRecRepContent.
		keyPairHist.setComponentClass(CertifiedKeyPairOld.class);
		keyPairHist.encodeHeader(128, 2, 2, true);
		addComponent(keyPairHist);
	}

	public KeyRecRepContentOld(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public SequenceOf getCaCerts() {
		return caCerts;
	}

	public SequenceOf getKeyPairHistField() {
		return keyPairHist;
	}

	public CertifiedKeyPairOld getKeyPairHist(int index) {
		return (CertifiedKeyPairOld) keyPairHist.getComponent(index);
	}

	public int getKeyPairHistSize() {
		return keyPairHist.getComponentCount();
	}

	public CertificateReader getNewSigCert() {
		return newSigCert;
	}

	public PKIStatusInfo getStatus() {
		return status;
	}

	/**
	 * Has no version switch, so encoding an instance built by toOldCertResponse encodes its own
	 * components directly.
	 */
	@Override
	public byte[] encodeValue() throws Asn1EncodeException {

		// encode new structure
		return setEncoded(encodeComponents());
	}
}
