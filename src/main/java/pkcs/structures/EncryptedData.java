/*
 * Models EncryptedData as a version field followed by a nested EncryptedContentInfo, registered in
 * that order.
 */
package pkcs.structures;

import app.asn1.Asn1Sequence;

/**
 * PKCS#7 EncryptedData ::= SEQUENCE { version Version, encryptedContentInfo EncryptedContentInfo }.
 */
public class EncryptedData extends Asn1Sequence {
    public VersionField version = new VersionField("version");
    /**
     * Built eagerly with the object, so the getter returns null only if this public field is
     * reassigned.
     */
    public EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo("encryptedContentInfo");

    public EncryptedData() {
        addComponent(this.version);
        addComponent(this.encryptedContentInfo);
    }

    public EncryptedData(String name) {
        this();
        setValueFromString(name);
    }

    public VersionField getVersion() {
        return this.version;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return this.encryptedContentInfo;
    }
}
