/*
 * Builds a signed-data structure as a sequence whose components, in the order added, are version,
 * digest algorithms, content info, certificates, CRLs and signer infos. The certificate and CRL
 * sets are given explicit headers, and the certificate set overrides encodeValue to emit the
 * concatenated encodings of its components. The remaining methods add to the CRL set, configure
 * the signer info set's encoder, or return a component or an indexed entry. All state lives in the
 * six component fields that the constructor fills.
 */
package scep;

import app.asn1.Asn1EncodeException;
import app.asn1.Asn1Sequence;
import app.asn1.ClassLookup;
import pkcs.structures.CertificateSet;
import pkcs.structures.DigestAlgorithmIdentifiers;
import pkcs.structures.ContentInfo;
import pkcs.structures.CrlSet;
import pkcs.structures.SignerInfo;
import pkcs.structures.SignerInfoSet;
import pkcs.structures.VersionField;
import x509.crl.CertificateList;

public class SignedData extends Asn1Sequence {
    public VersionField      version;
    public DigestAlgorithmIdentifiers    digestAlgorithms;
    public ContentInfo       contentInfo;
    public CertificateSet     certificates;
    public CrlSet            crls;
    public SignerInfoSet     signerInfos;

    public SignedData () {
        super();

        addComponent(version          = new VersionField("version"));
        addComponent(digestAlgorithms = new DigestAlgorithmIdentifiers("DigestAlgorithmIdentifiers"));

        contentInfo = new ContentInfo("contentInfo");
        // As with SMIMECapability's parameters, setValueFromBoolean(true) is applied before the
        // component is added.
        contentInfo.setValueFromBoolean(true);
        addComponent(contentInfo);

        certificates = new CertificateSet("certificates") {
            @Override
            public byte[] encodeValue() throws Asn1EncodeException {
                // Returns the components' encodings joined back to back, with no extra wrapping
                // added by this override.
                return concatenateContents(encodeComponents());
            }
        };
        // The two header calls differ only in their second argument: 0 here and 1 for crls.
        certificates.encodeHeader(128, 0, 1, true);
        addComponent(certificates);

        crls = new CrlSet("crls");
        crls.encodeHeader(128, 1, 1, true);
        addComponent(crls);

        signerInfos = new SignerInfoSet("signerInfos");
        addComponent(signerInfos);
    }

    public SignedData (String text) {
        this();
        setValueFromString(text);
    }

    /**
     * This adds no entry; it only installs the lookup as the encoder of signerInfos.
     */
    public void addSignerInfo(ClassLookup lookup) {
        signerInfos.setEncoder(lookup);
    }

    public void addCrl(CertificateList crl) {
        crls.addComponent(crl);
    }

    /**
     * Pairs with getCrlCount, which counts the components of the same CrlSet.
     */
    public CertificateList getCrl(int i) {
        return crls.getCrl(i);
    }

    public SignerInfo getSignerInfo(int i) {
        return signerInfos.getSignerInfo(i);
    }

    public CertificateSet getCertificates() {
        return certificates;
    }

    public int getCrlCount() {
        return crls.getComponentCount();
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public CrlSet getCrls() {
        return crls;
    }

    public int getSignerInfoCount() {
        return signerInfos.getComponentCount();
    }

    public DigestAlgorithmIdentifiers getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public SignerInfoSet getSignerInfos() {
        return signerInfos;
    }

    public VersionField getVersion() {
        return version;
    }
}
