/*
 * Models a key recovery response made of a status, a new signing certificate, CA certificates and
 * a key pair history. The static cmpVersion picks the wire layout for every instance. With V1_0_X,
 * decode and encodeValue go through KeyRecRepContentOld and convert each key pair with toNew or
 * toOld. With any other version, decode first tries the current layout. If that fails, it re-reads
 * the same bytes as the old layout, moves the stream past them and copies the result in.
 */
package cmp;

import app.asn.pki.CertificateReader;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Exception;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Sequence;
import app.asn1.SequenceOf;
import app.error.AsnVersion;

public class KeyRecRepContent extends Asn1Sequence {

	// fields
	public PKIStatusInfo status;
	public CertificateReader newSigCert;
	public SequenceOf caCerts; // 1:SEQUENCE OF CMPCertificate
	public SequenceOf keyPairHist; // 2:SEQUENCE OF CertifiedKeyPair
	/**
	 * Shared by all instances, so setting it changes the layout that every later decode and
	 * encodeValue call uses.
	 */
	public static AsnVersion cmpVersion = AsnVersion.V1_5_X;

	public KeyRecRepContent() {
		super();

		// status
		addComponent(status = new PKIStatusInfo("status"));

		// newSigCert
		newSigCert = new CertificateReader("newSigCert");
		// The three tagged fields get the same header arguments except the second one, which is 0,
		// 1 and 2 in field order, matching the old layout.
		newSigCert.encodeHeader(128, 0, 2, true);
		addComponent(newSigCert);

		// caCerts
		caCerts = new SequenceOf("caCerts");
		caCerts.setComponentClass(CertificateReader.class);
		caCerts.encodeHeader(128, 1, 2, true);
		addComponent(caCerts);

		// keyPairHist
		keyPairHist = new SequenceOf("keyPairHist");
		// Here entries are CertifiedKeyPair; the old layout uses CertifiedKeyPairOld, which is why
		// copying between the two converts every entry.
		keyPairHist.setComponentClass(CertifiedKeyPair.class);
		keyPairHist.encodeHeader(128, 2, 2, true);
		addComponent(keyPairHist);
	}

	public KeyRecRepContent(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	public static void setCmpVersion(final AsnVersion versionValue) {
		cmpVersion = versionValue;
	}

	/**
	 * When the current layout fails, the original exception is dropped if the old layout parses,
	 * and is rethrown with the second failure attached if it doesn't.
	 */
	@Override
	public void decode(final Asn1InputStream input) throws Asn1Exception {
		int start;
		KeyRecRepContentOld buf;
		byte[] scratch, code;
		int len;

		switch (cmpVersion) {
		case V1_0_X:
			// decode old structure
			buf = new KeyRecRepContentOld("old.oldCertResponse");
			buf.decode(input);
			copyFrom(buf);
			break;

		default:
			// Saved before the first attempt so the fallback can re-read this structure from its
			// first byte, whatever the failed attempt consumed.
			start = input.getPosition();
			try {
				// decode current structure
				super.decode(input);
			} catch (final Asn1Exception ex) {

				// copy the input from the start position on
				scratch = input.getBuffer();
				// The copy runs from start to the end of the whole buffer, not just this
				// structure; with a 100-byte buffer and start 40 it copies 60 bytes.
				len = scratch.length - start;
				code = new byte[len];
				System.arraycopy(scratch, start, code, 0, len);

				// decode old structure
				buf = new KeyRecRepContentOld("keyRecRepContentOld2");
				buf.setEncoded(code);

				// compute its length
				byte[] xx = null;
				try {
					// The length of the old structure's contents is taken as the number of bytes
					// this structure occupies from start.
					xx = buf.getContents();
				} catch (final Asn1EncodeException ex2) {
					ex.addSuppressed(ex2);
					throw ex;
				}
				final int contentLen = xx.length;

				// skip whole requested content
				final int pos = input.getPosition();
				// Moves the stream to start + contentLen; with start 40, contentLen 30 and the
				// failed attempt stopped at 55, this skips 15 to land on 70.
				input.skip((start + contentLen) - pos);

				// set contents from old structure
				copyFrom(buf);
			}
			break;
		}

	}

	/**
	 * The first three parts are copied as they are; the history is rebuilt entry by entry because
	 * its element types differ between the layouts.
	 */
	public final void copyFrom(final KeyRecRepContentOld from) {

		// copy status
		status.copyFrom(from.getStatus());

		// copy newSigCert
		newSigCert.copyFrom(from.getNewSigCert());

		// copy caCerts
		caCerts.copyFrom(from.getCaCerts());

		// copy keyPairHist
		final int keyPairSize = from.getKeyPairHistSize();
		// Cleared first so entries from earlier content don't stay in front of the copied ones.
		keyPairHist.clearComponents();
		for (int i = 0; i < keyPairSize; i++) {
			final CertifiedKeyPair keyPair = from.getKeyPairHist(i).toNew();
			keyPairHist.addComponent(keyPair);
		}
	}

	public SequenceOf getCaCerts() {
		return caCerts;
	}

	public SequenceOf getKeyPairHistField() {
		return keyPairHist;
	}

	public CertifiedKeyPair getKeyPairHist(int index) {
		return (CertifiedKeyPair) keyPairHist.getComponent(index);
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

	@Override
	public byte[] encodeValue() throws Asn1EncodeException {

		// Reads the static selector at call time, so two calls can produce different layouts if
		// setCmpVersion runs in between.
		switch (cmpVersion) {
		case V1_0_X:
			// encode old structure
			return toOldCertResponse().encodeValue();

		default:
			// encode new structure
			return setEncoded(encodeComponents());
		}
	}

	/**
	 * The inverse of copyFrom: it builds a new old-layout object, copies the three shared parts
	 * and converts each history entry with toOld, leaving this object unchanged.
	 */
	public KeyRecRepContentOld toOldCertResponse() {
		final KeyRecRepContentOld buf = new KeyRecRepContentOld(
				"KeyRecRepContentOld");

		// initialize buf
		buf.getStatus().copyFrom(status);
		buf.getNewSigCert().copyFrom(newSigCert);
		buf.getCaCerts().copyFrom(caCerts);

		buf.getKeyPairHistField().clearComponents();
		final int keyListSize = getKeyPairHistSize();
		for (int i = 0; i < keyListSize; i++) {
			final CertifiedKeyPairOld e = getKeyPairHist(i).toOld();

			buf.getKeyPairHistField().addComponent(e);
		}

		return buf;
	}
}
