/*
 * Models the EncryptedContentInfo sequence as three field objects made with the instance and
 * registered as components in the order the definition lists them. The getters return these live
 * field references, not copies, so callers read and set values in place.
 */
package pkcs.structures;

import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

/**
 * PKCS#7 EncryptedContentInfo ::= SEQUENCE { contentType ContentType, contentEncryptionAlgorithm
 * ContentEncryptionAlgorithmIdentifier, encryptedContent [0] IMPLICIT OCTET STRING OPTIONAL }. The
 * algorithm takes PBE or IV parameters as its OID asks.
 */
public class EncryptedContentInfo extends Asn1Sequence {
    public ContentTypeAttr contentType = new ContentTypeAttr("contentType");
    public PbeAlgorithmChecker contentEncryptionAlgorithm = new PbeAlgorithmChecker("contentEncryptionAlgorithm");
    public DataValue encryptedContent = new DataValue("encryptedContent");

    public EncryptedContentInfo() {
        addComponent(this.contentType);
        addComponent(this.contentEncryptionAlgorithm);
        // The header is set before the field joins the sequence; the other two fields keep their
        // default encoding.
        this.encryptedContent.encodeHeader(128, 0, 1, true);
        addComponent(this.encryptedContent);
    }

    public EncryptedContentInfo(String name) {
        this();
        setValueFromString(name);
    }

    public ContentTypeAttr getContentType() {
        return this.contentType;
    }

    /**
     * These three getters return the same field, so a change made through one is seen through the
     * others.
     */
    public PbeAlgorithmChecker getAlgorithmIdentifier() {
        return this.contentEncryptionAlgorithm;
    }

    public PbeAlgorithmChecker getContentEncryptionAlgorithm() {
        return this.contentEncryptionAlgorithm;
    }

    public PbeAlgorithmChecker getAlgorithm() {
        return this.contentEncryptionAlgorithm;
    }

    /**
     * Likewise, these three getters share one field.
     */
    public DataValue getEncryptedContent() {
        return this.encryptedContent;
    }

    public DataValue getEncryptedContentValue() {
        return this.encryptedContent;
    }

    public DataValue getEncryptedData() {
        return this.encryptedContent;
    }
}
