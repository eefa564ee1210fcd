/*
 * Signer entry sequence holding version, issuer and serial, digest algorithm, authenticated
 * attributes under header tag 0, signature algorithm, encrypted digest, and unauthenticated
 * attributes under tag 1. Both attribute sets start with no ClassLookup. The authenticated set
 * receives one through setAuthenticatedAttributesEncoder, which SignerInfoSet calls when it adds
 * this entry.
 */
package pkcs.structures;

import app.asn.pki.AlgorithmIdentifier;
import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Sequence;
import app.asn1.ClassLookup;

public class SignerInfo extends Asn1Sequence {
    public IssuerSerial issuerAndSerialNumber = new IssuerSerial("issuerAndSerialNumber");
    public VersionField version = new VersionField("version");
    public BytesValue encryptedDigest = new BytesValue("encryptedDigest");
    /**
     * No method here sets a lookup on the unauthenticated attributes, so attributes added to them
     * get that set's own encoder, which is null by default.
     */
    public AttributeSet unauthenticatedAttributes = new AttributeSet("unauthenticatedAttributes");
    public AlgorithmIdentifier digestEncryptionAlgorithm = new AlgorithmIdentifier("digestEncryptionAlgorithm");
    public AttributeSet authenticatedAttributes = new AttributeSet("authenticatedAttributes");
    public DigestAlgorithmId digestAlgorithm = new DigestAlgorithmId("digestAlgorithm");

    public SignerInfo() {
        addComponent(this.version);
        addComponent(this.issuerAndSerialNumber);
        addComponent(this.digestAlgorithm);
        // The optional authenticated set is tagged 0 and the unauthenticated set is tagged 1, so
        // both can follow the same element types.
        this.authenticatedAttributes.encodeHeader(128, 0, 1, true);
        addComponent(this.authenticatedAttributes);
        addComponent(this.digestEncryptionAlgorithm);
        addComponent(this.encryptedDigest);
        this.unauthenticatedAttributes.encodeHeader(128, 1, 1, true);
        addComponent(this.unauthenticatedAttributes);
    }

    public SignerInfo(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * This affects only authenticated attributes added afterwards, because AttributeSet applies
     * its encoder at add time.
     */
    public void setAuthenticatedAttributesEncoder(ClassLookup encoder) {
        this.authenticatedAttributes.setEncoder(encoder);
    }

    public AttributeSet getAuthenticatedAttributes() {
        return this.authenticatedAttributes;
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm() {
        return this.digestEncryptionAlgorithm;
    }

    public DigestAlgorithmId getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    public BytesValue getEncryptedDigest() {
        return this.encryptedDigest;
    }

    /**
     * Encodes the authenticated attributes as a new set without the header set in the constructor.
     * Each attribute passes through AttributeSet.addComponent again, which calls setValueNode
     * with the new set's null encoder.
     */
    public byte[] encodeAuthenticatedAttributes() throws Asn1EncodeException {
        AttributeSet set = new AttributeSet();
        for (int i = 0; i < this.authenticatedAttributes.getComponentCount(); i++) {
            set.addComponent(this.authenticatedAttributes.getComponent(i));
        }
        // Only the new untagged set is encoded here; the authenticatedAttributes field is not
        // passed to getContents.
        return set.getContents();
    }

    public IssuerSerial getIssuerAndSerialNumber() {
        return this.issuerAndSerialNumber;
    }

    public AttributeSet getUnauthenticatedAttributes() {
        return this.unauthenticatedAttributes;
    }

    public VersionField getVersion() {
        return this.version;
    }
}
