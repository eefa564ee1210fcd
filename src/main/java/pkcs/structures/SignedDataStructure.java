/*
 * Signed-data sequence holding version, digest algorithms, the encapsulated ContentInfo,
 * certificates and CRLs under header tags 0 and 1, and signer infos. The ClassLookup given to
 * setSignerInfosEncoder passes through SignerInfoSet to each SignerInfo added afterwards. Each
 * SignerInfo then applies it to the authenticated attributes added to it later. The count and
 * indexed getters read directly from the CRL and signer-info sets.
 */
package pkcs.structures;

import app.asn1.Asn1Sequence;
import app.asn1.ClassLookup;
import x509.crl.CertificateList;

public class SignedDataStructure extends Asn1Sequence {
    public DigestAlgorithmIdentifiers digestAlgorithms = new DigestAlgorithmIdentifiers("digestAlgorithms");
    public CertificateSet certificates = new CertificateSet("certificates");

    /**
     * The nested ContentInfo picks its content from its own type identifier, so it can hold
     * another signed-data structure.
     */
    public ContentInfo contentInfo = new ContentInfo("contentInfo");
    public CrlSet crls = new CrlSet("crls");
    public SignerInfoSet signerInfos = new SignerInfoSet("signerInfos");
    public VersionField version = new VersionField("version");

    public SignedDataStructure() {
        addComponent(this.version);
        addComponent(this.digestAlgorithms);
        addComponent(this.contentInfo);
        this.certificates.encodeHeader(128, 0, 1, true);
        addComponent(this.certificates);
        this.crls.encodeHeader(128, 1, 1, true);
        addComponent(this.crls);
        addComponent(this.signerInfos);
    }

    public SignedDataStructure(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * Call this before adding signer infos; entries already present keep their earlier lookup.
     */
    public void setSignerInfosEncoder(ClassLookup encoder) {
        this.signerInfos.setEncoder(encoder);
    }

    public void addCrl(CertificateList crl) {
        this.crls.addComponent(crl);
    }

    public CertificateList getCrl(int i) {
        return this.crls.getCrl(i);
    }

    public SignerInfo getSignerInfo(int i) {
        return this.signerInfos.getSignerInfo(i);
    }

    public CertificateSet getCertificates() {
        return this.certificates;
    }

    public int countCrls() {
        return this.crls.getComponentCount();
    }

    public ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    public CrlSet getCrls() {
        return this.crls;
    }

    public int countSignerInfos() {
        return this.signerInfos.getComponentCount();
    }

    public DigestAlgorithmIdentifiers getDigestAlgorithms() {
        return this.digestAlgorithms;
    }

    public SignerInfoSet getSignerInfos() {
        return this.signerInfos;
    }

    public VersionField getVersion() {
        return this.version;
    }
}
