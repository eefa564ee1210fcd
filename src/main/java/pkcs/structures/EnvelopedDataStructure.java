/*
 * Builds an enveloped-data sequence whose components are, in order, version, recipient infos,
 * digest algorithms and encrypted content. These are followed by four certificate and CRL
 * containers and then signer infos. buildEnvelopedData fills the structure in one pass for a
 * single recipient identified by issuer and serial number, and reuses that identity for one signer
 * entry. Getters expose each part, so callers can add certificates or CRLs to whichever container
 * form they need.
 */
package pkcs.structures;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import app.asn1.SequenceOf;
import app.asn.pki.CertificateReader;
import app.asn.pki.CipherParamsSelector;
import app.asn.pki.EcAlgorithmIdentifier;
import app.asn.pki.IntegerValueNode;
import app.asn.pki.OidConstants;
import app.asn.pki.SimpleStringWrapper;
import crypto.rsa.RsaOids;
import x509.crl.CertificateList;

import java.math.BigInteger;

public class EnvelopedDataStructure extends Asn1Sequence {
    public SequenceOf certSequence;
    public CertificateSet certSet;
    public SequenceOf crlSequence;
    public CrlSet crlSet;
    public EncryptedContentInfo encryptedContent;
    public DigestAlgorithmIdentifiers digestAlgorithms;
    public RecipientInfos recipientInfos;
    public VersionField version = new VersionField("version");
    public SignerInfoSet signerInfos = new SignerInfoSet();

    public EnvelopedDataStructure() {
        addComponent(this.version);
        addComponent(this.recipientInfos = new RecipientInfos());
        addComponent(this.digestAlgorithms = new DigestAlgorithmIdentifiers());
        addComponent(this.encryptedContent = new EncryptedContentInfo());
        // Certificates and CRLs each have a set form and a sequence form. Certificates use header
        // tags 0 and 2, and CRLs use 1 and 3, so in component order the tags run 0, 2, 1, 3.
        this.certSet = new CertificateSet("certSet");
        this.certSet.encodeHeader(128, 0, 1, true);
        addComponent(this.certSet);
        this.certSequence = new SequenceOf("certSequence");
        this.certSequence.setComponentClass(CertificateReader.class);
        this.certSequence.encodeHeader(128, 2, 1, true);
        addComponent(this.certSequence);
        this.crlSet = new CrlSet("crlSet");
        this.crlSet.encodeHeader(128, 1, 1, true);
        addComponent(this.crlSet);
        this.crlSequence = new SequenceOf("crlSequence");
        this.crlSequence.setComponentClass(CertificateList.class);
        this.crlSequence.encodeHeader(128, 3, 1, true);
        addComponent(this.crlSequence);
        addComponent(this.signerInfos);
    }

    /**
     * Sets version 1 and adds one KeyRecipientInfo of version 0 to the set form of recipientInfos,
     * then selects that form. It fills the digest algorithm and encrypted-content fields, then
     * adds one SignerInfo of version 2.
     */
    public void buildEnvelopedData(SimpleStringWrapper issuer, IntegerValueNode serialNumber, EcAlgorithmIdentifier ecAlgID, byte[] encryptedKey, DigestAlgorithmId digestAlgoid, CipherParamsSelector cipherParams, byte[] encryptedContentData, ObjectIdentifier contentType) {
        this.version.setValue(BigInteger.valueOf(1));
        KeyRecipientInfo keyRecipInfo = new KeyRecipientInfo();
        keyRecipInfo.getVersion().setValue(BigInteger.valueOf(0));
        keyRecipInfo.getIssuerAndSerialNumber().getIssuer().copyFrom(issuer);
        keyRecipInfo.getIssuerAndSerialNumber().getSerialNumber().copyFrom(serialNumber);
        keyRecipInfo.getKeyEncryptionAlgorithm().copyFrom(ecAlgID);
        keyRecipInfo.getEncryptedKey().setValue((Object) encryptedKey);
        this.recipientInfos.getSetOfRecipientInfos().addComponent(keyRecipInfo);
        // The choice must point at the set form, which just received the recipient; the sequence
        // form stays empty.
        this.recipientInfos.setChoice(this.recipientInfos.getSetOfRecipientInfos());
        // digestAlgorithms takes its value from the single digestAlgoid, the same one the signer
        // entry uses below.
        this.digestAlgorithms.copyFrom(digestAlgoid);
        this.encryptedContent.getContentType().copyFrom(contentType);
        this.encryptedContent.getContentEncryptionAlgorithm().copyFrom(cipherParams);
        this.encryptedContent.getEncryptedContentValue().setValue((Object) encryptedContentData);
        // The signer entry repeats the recipient's issuer and serial number.
        SignerInfo si = new SignerInfo();
        si.getVersion().setValue(BigInteger.valueOf(2));
        si.getIssuerAndSerialNumber().getIssuer().copyFrom(issuer);
        si.getIssuerAndSerialNumber().getSerialNumber().copyFrom(serialNumber);
        si.getDigestAlgorithm().copyFrom(digestAlgoid);
        // The digest and signature algorithms get explicit NULL parameters, and the signature
        // algorithm is fixed to rsaEncryption whatever ecAlgID holds.
        si.getDigestAlgorithm().getParameters().setActual(new NullValue());
        si.getDigestEncryptionAlgorithm().getAlgorithm().copyFrom((Asn1Element) RsaOids.rsaEncryption);
        si.getDigestEncryptionAlgorithm().getParameters().setActual(new NullValue());
        si.getEncryptedDigest().setValue((Object) "test".getBytes());
        this.signerInfos.addComponent(si);
    }

    public SequenceOf getCertSeq() {
        return this.certSequence;
    }

    public SequenceOf getCrlSeq() {
        return this.crlSequence;
    }

    public CertificateSet getCertSet() {
        return this.certSet;
    }

    public CrlSet getCrlSet() {
        return this.crlSet;
    }

    public EncryptedContentInfo getEncryptedContent() {
        return this.encryptedContent;
    }

    public DigestAlgorithmIdentifiers getDigestAlgorithms() {
        return this.digestAlgorithms;
    }

    public RecipientInfos getRecipientInfos() {
        return this.recipientInfos;
    }

    public SignerInfoSet getSignerInfos() {
        return this.signerInfos;
    }

    public VersionField getVersionField() {
        return this.version;
    }
}
