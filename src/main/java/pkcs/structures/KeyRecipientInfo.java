/*
 * Recipient entry sequence holding, in order, version, issuer-and-serial identity, key-encryption
 * algorithm and encrypted key. Its getters return the fields themselves for callers to fill, as
 * buildEnvelopedData does.
 */
package pkcs.structures;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;

public class KeyRecipientInfo extends Asn1Sequence {
    public EcAlgorithmIdentifier keyEncryptionAlgorithmIdentifier = new EcAlgorithmIdentifier("mKeyEncryptionAlgorithmIdentifier");
    public DataValue encryptedKey = new DataValue("mEncryptedKey");
    public IssuerSerial issuerAndSerialNumber = new IssuerSerial("mIssuerAndSerialNumber");
    public VersionField version = new VersionField("version");

    public KeyRecipientInfo() {
        addComponent(this.version);
        addComponent(this.issuerAndSerialNumber);
        addComponent(this.keyEncryptionAlgorithmIdentifier);
        addComponent(this.encryptedKey);
    }

    public DataValue getEncryptedKey() {
        return this.encryptedKey;
    }

    /**
     * Declared as AlgorithmIdentifier but returns the EcAlgorithmIdentifier field, so copyFrom
     * writes into the elliptic-curve subtype.
     */
    public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return this.keyEncryptionAlgorithmIdentifier;
    }

    public IssuerSerial getIssuerAndSerialNumber() {
        return this.issuerAndSerialNumber;
    }

    public VersionField getVersion() {
        return this.version;
    }
}
