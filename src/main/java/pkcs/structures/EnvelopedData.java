/*
 * Models EnvelopedData as a version, the recipient infos and an EncryptedContentInfo, added as
 * components in that order; the getters return the live field objects.
 */
package pkcs.structures;

import app.asn1.Asn1Sequence;

/**
 * PKCS#7 EnvelopedData ::= SEQUENCE { version Version, recipientInfos RecipientInfos,
 * encryptedContentInfo EncryptedContentInfo } (also SCEP's pkcsPKIEnvelope).
 */
public class EnvelopedData extends Asn1Sequence {
    public VersionField version = new VersionField("version");
    /**
     * Unlike the other two fields, RecipientInfos is built without a name argument.
     */
    public RecipientInfos recipientInfos = new RecipientInfos();
    public EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo("encryptedContentInfo");

    public EnvelopedData() {
        addComponent(this.version);
        addComponent(this.recipientInfos);
        addComponent(this.encryptedContentInfo);
    }

    /**
     * Runs the no-arg constructor first so all components exist before setValueFromString is
     * applied.
     */
    public EnvelopedData(String name) {
        this();
        setValueFromString(name);
    }

    public VersionField getVersion() {
        return this.version;
    }

    public RecipientInfos getRecipientInfos() {
        return this.recipientInfos;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return this.encryptedContentInfo;
    }
}
