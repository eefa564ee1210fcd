/*
 * Describes the content of a requested certificate as seven tagged parts. These are version,
 * holder, issuer, algorithm, validity, attributes and extensions. Beyond the getters, the helpers
 * read and change the extensions list and the algorithm. findExtension returns the first extension
 * whose id equals the OID. addExtension appends a new one, and updateExtension replaces a value in
 * place. setAlgorithm copies in an OID and installs a parameter element.
 */
package message.request;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;
import app.asn.pki.AttCertIssuer;
import app.asn.pki.AttCertVersion;
import app.asn.pki.Extension;
import app.asn.pki.Extensions;
import app.asn.pki.Holder;
import app.asn.pki.OptionalValidity;
import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;

public class CertTemplate extends Asn1Sequence {

	// fields
	public AttCertVersion version;
	public Holder holder;
	public AttCertIssuer issuer;
	public AlgorithmIdentifierNode algorithm;
	public OptionalValidity validity;
	public RoleAttributeList attribute;
	public Extensions extensions;

	public CertTemplate() {
		super();

		// version
		version = new AttCertVersion("version");
		// The seven parts use the same header arguments except the second, which runs 0 to 6 in
		// field order; a new part placed between them would shift that numbering.
		version.encodeHeader(128, 0, 1, true);
		addComponent(version);

		// holder
		holder = new Holder("Holder");
		holder.encodeHeader(128, 1, 1, true);
		addComponent(holder);

		// issuer
		issuer = new AttCertIssuer("AttCertIssuer");
		issuer.encodeHeader(128, 2, 1, true);
		addComponent(issuer);

		// algorithm
		algorithm = new AlgorithmIdentifierNode("AlgorithmIdentifier");
		algorithm.encodeHeader(128, 3, 1, true);
		addComponent(algorithm);

		// validity
		validity = new OptionalValidity("AttCertValidityPeriod");
		validity.encodeHeader(128, 4, 1, true);
		addComponent(validity);

		// attribute
		attribute = new RoleAttributeList("attribute");
		attribute.encodeHeader(128, 5, 1, true);
		addComponent(attribute);

		// extensions
		extensions = new Extensions("extensions");
		extensions.encodeHeader(128, 6, 1, true);
		addComponent(extensions);
	}

	public CertTemplate(final String fieldName) {
		this();
		setValueFromString(fieldName);
	}

	/**
	 * Scans in list order and returns the first exact match, or null when no extension has that
	 * id, including when the list is empty.
	 */
	public Extension findExtension(final ObjectIdentifier code) {

		for (int i = 0; i < extensions.getComponentCount(); i++) {
			final Extension item = ((Extension) extensions.getComponent(i));

			if (item.getExtnId().equals(code)) {
				return item;
			}
		}
		return null;
	}

	public AttCertIssuer getIssuer() {
		return issuer;
	}

	public AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}

	public Holder getHolder() {
		return holder;
	}

	public AttCertVersion getVersion() {
		return version;
	}

	public RoleAttributeList getAttribute() {
		return attribute;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	public OptionalValidity getValidity() {
		return validity;
	}

	/**
	 * Appends without checking for an existing id, so two calls with the same OID give two entries
	 * and findExtension returns the earlier one.
	 */
	public void addExtension(final String oid, final boolean isCritical, final byte[] value) {
		final Extension e = new Extension(oid);

		e.getExtnId().setOid(oid);
		e.getCritical().setValue2(new Boolean(isCritical));
		e.setExtnValue(value);

		extensions.addComponent(e);
	}

	/**
	 * The OID is copied into the existing algorithm field, while param itself is installed as the
	 * parameters' actual value.
	 */
	public void setAlgorithm(final ObjectIdentifier oid, final Asn1Element param) {
		algorithm.getAlgorithm().copyFrom(oid);
		algorithm.getParameters().setActual2(param);
	}

	/**
	 * Matches ids case-insensitively by their string form. It replaces the value only when
	 * isCritical is true and the current value is non-empty, and it never changes the stored
	 * critical flag. With isCritical false it always returns false. If the first matching entry
	 * has an empty value, the scan goes on to later entries with the same id.
	 */
	public boolean updateExtension(final String oid, final byte[] value, final boolean isCritical) {
		final int max = extensions.getComponentCount();

		for (int i = 0; i < max; i++) {
			final Extension e = (Extension) extensions.getComponent(i);

			if (oid.equalsIgnoreCase(e.getExtnId().toString())) {
				if (isCritical) {
					if (e.getExtnValueBytes().length > 0) {
						e.getExtnValue().setValue2((Object) value); // success
						return true;
					}
				}
			}
		}

		// could not update extension
		return false;
	}
}
