/*
 * Produces a multipart/signed S/MIME message whose second part carries a CMS SignedData signed
 * with SHA-256 and RSA. signMessage drives the flow. createMessage picks a boundary and fills the
 * preamble and signature-part headers. The plaintext becomes the first part. createSignedData
 * builds and signs the SignedData, and its base64 text, wrapped at 64 characters, becomes the
 * signature body before SmimeMessage.toString joins the parts. The two flags choose whether the
 * signer certificate is embedded and whether the plaintext is also put inside the SignedData.
 * Output differs on every call because both the boundary and the signing time change.
 */
package app.crypto.cert;

import app.asn1.Asn1Any;
import app.asn1.Asn1Integer;
import app.asn1.DataValue;
import app.asn1.NullValue;
import app.asn1.ObjectIdentifier;
import app.asn1.TimeHolder;
import app.asn1.TimeValue;

import app.asn.pki.CertificateReader;

import app.config.ConfigNode;
import app.config.ValueNode;

import crypto.cms.CmsOids;

import crypto.rsa.RsaOids;

import ixdara.OidConstants;

import pkcs9.attr.Pkcs9Oids;
import pkcs9.attr.SMIMECapability;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;
import java.util.Random;

public class SmimeSigner {

    public static final String boundaryPrefix = "----";

    public boolean includeCertificate;
    public boolean includeContent;

    public SmimeSigner() {

        // By default the certificate is embedded and includeContent is false, so the plaintext is
        // not placed in the SignedData's content.
        this.includeCertificate = true;
        this.includeContent = false;
    }

    public SmimeSigner(boolean includeCertificate, boolean includeContent) {
        this.includeCertificate = includeCertificate;
        this.includeContent = includeContent;
    }

    public String generateBoundary() {

        StringBuilder boundaryBuilder = new StringBuilder();
        boundaryBuilder.append(boundaryPrefix);

        // Seeding with the clock means two calls in the same millisecond produce the same
        // boundary.
        Random random = new Random(System.currentTimeMillis());

        // Appends 32 random hex digits, so every boundary is 4 + 32 = 36 characters long.
        for (int index = 0; index < 32; index++) {

            String hexText = Integer.toHexString(random.nextInt(16));
            boundaryBuilder.append(hexText.toUpperCase());
        }

        return boundaryBuilder.toString();
    }

    public final String buildMimeHeader(String boundary) {

        StringBuilder buffer = new StringBuilder();

        buffer.append("MIME-Version: 1.0\n");
        buffer.append("Content-Type: multipart/signed; ");
        // micalg=sha-256 matches the SHA-256 digest used in createSignedData. Header lines end in
        // a bare \n, not CRLF.
        buffer.append("protocol=\"application/x-pkcs7-signature\"; micalg=sha-256; ");
        buffer.append("boundary=\"").append(boundary).append("\"\n\n");
        buffer.append("This is an S/MIME signed message");

        return buffer.toString();
    }

    public String signMessage(
            CertificateReader signerCert, PrivateKey signerKey,
            byte[] plainText
    ) throws Exception {


        SmimeMessage message = createMessage();
        // ISO-8859-1 maps each byte to exactly one char, so any byte sequence becomes the first
        // part unchanged. The raw bytes, not this string, are what get digested.
        message.setContentHeader(new String(plainText, StandardCharsets.ISO_8859_1));

        byte[] signedData = createSignedData(signerCert, signerKey, plainText);
        String text = new String(Base64Codec.encode(signedData));

        StringBuilder builder = new StringBuilder();

        // Inserts a newline before every 64th character except the first. For example, 130 base64
        // characters become lines of 64, 64 and 2, with no trailing newline; toString adds the
        // blank line after the body.
        for (int index = 0; index < text.length(); index++) {

            if (index % 64 == 0 && index != 0) {
                builder.append("\n");
            }

            builder.append(text.charAt(index));
        }

        message.setSignatureBody(builder.toString());

        return message.toString();
    }

    public final String buildSignatureHeader() {

        StringBuilder buffer = new StringBuilder();

        buffer.append("Content-Type: application/x-pkcs7-signature; ");
        buffer.append("name=\"smime.p7s\"\n");
        buffer.append("Content-Transfer-Encoding: base64\n");
        buffer.append("Content-Disposition: attachment; ");
        buffer.append("filename=\"smime.p7s\"");

        return buffer.toString();
    }


    /*

    SignedData ::= SEQUENCE {
        version CMSVersion,
        digestAlgorithms DigestAlgorithmIdentifiers,
        encapContentInfo EncapsulatedContentInfo,
        certificates [0] IMPLICIT CertificateSet OPTIONAL,
        crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
        signerInfos SignerInfos
    }

    DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier

    EncapsulatedContentInfo ::= SEQUENCE {
        eContentType ContentType,
        eContent [0] EXPLICIT OCTET STRING OPTIONAL
    }

    SignerInfos ::= SET OF SignerInfo

    SignerInfo ::= SEQUENCE {
        version CMSVersion,
        sid SignerIdentifier,
        digestAlgorithm DigestAlgorithmIdentifier,
        signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
        signatureAlgorithm SignatureAlgorithmIdentifier,
        signature SignatureValue,
        unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL
    }

    SignerIdentifier ::= CHOICE {
        issuerAndSerialNumber IssuerAndSerialNumber,
        subjectKeyIdentifier [0] SubjectKeyIdentifier
    }
    */

    public byte[] createSignedData(
            CertificateReader signCert, PrivateKey signKey, byte[] plainText
    ) throws Exception {


        pkcs.structures.ContentInfo contentInfo = new pkcs.structures.ContentInfo();
        pkcs.structures.SignedDataStructure signData = new pkcs.structures.SignedDataStructure();

        // The outer ContentInfo is typed signedData here, but its content is attached only at the
        // end, after the SignerInfo has been signed.
        contentInfo.getContentType().copyFrom(CmsOids.signedData);

        // When the flag is set, the signer certificate goes into the optional certificates set of
        // the SignedData.
        if (includeCertificate) {

            pkcs.structures.CertificateAttribute certAttr = new pkcs.structures.CertificateAttribute();
            certAttr.getCertificate().copyFrom(signCert);
            certAttr.setElement(certAttr.getCertificate());

            signData.getCertificates().addComponent(certAttr);
        }

        signData.getVersion().setValue(BigInteger.valueOf(1));

        pkcs.structures.DigestAlgorithmId digAlg = new pkcs.structures.DigestAlgorithmId();
        digAlg.getAlgorithm().copyFrom(OidConstants.idSha256);
        digAlg.setParameters(new NullValue());

        // Declares SHA-256 with NULL parameters, the same digest algorithm the SignerInfo uses
        // below.
        signData.getDigestAlgorithms().copyFrom(digAlg);

        signData.getContentInfo().getContentType()
                .copyFrom(CmsOids.data);

        signData.getContentInfo().getContentData()
                .setActual2(new DataValue());

        if (includeContent) {

            signData.getContentInfo().getContentData().setValue2(plainText);
        } else {

            signData.getContentInfo().getContentData().setValue2(null);
        }

        pkcs.structures.SignerInfo signerInfo = new pkcs.structures.SignerInfo();

        signerInfo.getVersion().setValue(BigInteger.valueOf(1));

        /*

        SignerIdentifier ::= CHOICE {
            issuerAndSerialNumber IssuerAndSerialNumber,
            subjectKeyIdentifier [0] SubjectKeyIdentifier
        }

        IssuerAndSerialNumber ::= SEQUENCE {
            issuer Name,
            serialNumber CertificateSerialNumber
        }

        CertificateSerialNumber ::= INTEGER
        */

        pkcs.structures.IssuerSerial issuerAndSerialNumber = new pkcs.structures.IssuerSerial();

        // The signer is identified by the certificate's issuer and serial number, so the
        // certificate passed in must be the one that matches signKey.
        issuerAndSerialNumber.getIssuer().copyFrom(signCert.getIssuer());
        issuerAndSerialNumber.getSerialNumber().copyFrom(signCert.getSerialNumber());

        signerInfo.getIssuerAndSerialNumber().copyFrom(issuerAndSerialNumber);

        signerInfo.getDigestAlgorithm().getAlgorithm().copyFrom(OidConstants.idSha256);
        signerInfo.getDigestAlgorithm().setParameters(new NullValue());

        // rsaEncryption with NULL parameters names the signature algorithm. Together with the
        // SHA-256 digest above, it matches the SHA256WITHRSA signature computed below.
        signerInfo.getDigestEncryptionAlgorithm().getAlgorithm().copyFrom(RsaOids.rsaEncryption);
        signerInfo.getDigestEncryptionAlgorithm().setParameters(new NullValue());


/*
		SignedAttributes ::= SET OF Attribute

		Attribute ::= SEQUENCE {
		  attrType OBJECT IDENTIFIER,
		  attrValues SET OF AttributeValue
		}

		AttributeValue ::= ANY
*/

/*
     1.  The content-type attribute value identifies the content type
         of the ContentInfo eContent within SignedData.

     2.  The signing-time attribute value MAY be used to indicate the
         time that the eSignature was created.
*/

        // Add Authenticated attributes

        // --------------------------------------- Content Type Attribute
        {
            // Content-type attribute: its value is data, the same content type set on the
            // encapsulated content above.
            ConfigNode nodeContentType = new ConfigNode();

            nodeContentType.getTypeNode().copyFrom(Pkcs9Oids.CONTENT_TYPE);

            Asn1Any valueType = new ValueNode();
            valueType.setActual2(CmsOids.data);

            nodeContentType.getValueList().addComponent(valueType);

            signerInfo.getAuthenticatedAttributes().addComponent(nodeContentType);
        }


        // --------------------------------------- Signing Time Attribute
        {
            ConfigNode nodeSigningTime = new ConfigNode();

            nodeSigningTime.getTypeNode().copyFrom(Pkcs9Oids.SIGNING_TIME);

            Asn1Any valueSigningTime = new ValueNode();
            TimeHolder signingTime = new TimeValue();
            // Signing time is read from the clock during this call, so two signatures of the same
            // text differ.
            signingTime.setTime(new Date());
            valueSigningTime.setActual2(signingTime);

            nodeSigningTime.getValueList().addComponent(valueSigningTime);

            signerInfo.getAuthenticatedAttributes().addComponent(nodeSigningTime);
        }

        // --------------------------------------- Message Digest Attribute
        {
            ConfigNode nodeMessageDigest = new ConfigNode();

            nodeMessageDigest.getTypeNode().copyFrom(Pkcs9Oids.MESSAGE_DIGEST);

            DataValue digestValue = new DataValue();

            // Message-digest attribute: SHA-256 over the full plaintext, computed whether or not
            // includeContent puts the text inside. This digest binds the signature, which covers
            // only the attributes, to the content.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(plainText);

            byte[] hashText = digest.digest();
            digestValue.setValue(hashText);

            Asn1Any valueMessageDigest = new ValueNode();
            valueMessageDigest.setActual2(digestValue);

            nodeMessageDigest.getValueList().addComponent(valueMessageDigest);

            signerInfo.getAuthenticatedAttributes().addComponent(nodeMessageDigest);
        }

        // --------------------------------------- Smime Capabilities Attribute
        {
            ConfigNode nodeSmimeCaps = new ConfigNode();
            nodeSmimeCaps.getTypeNode().copyFrom(Pkcs9Oids.SMIME_CAPABILITIES);

            Asn1Any valueSmimeCaps = new ValueNode();

            // Capabilities are added in this order: des-ede3-cbc, rc2-cbc with 128, rc2-cbc with
            // 64, des-cbc, then rc2-cbc with 40. The rc2 entries carry their key size as an
            // integer parameter, and the others set none.
            pkcs9.attr.TaggedValue smimeCaps = new pkcs9.attr.TaggedValue();

            // Add DES EDE3 CBC
            {
                SMIMECapability smimeCap = new SMIMECapability();
                smimeCap.getCapabilityId().copyFrom(CmsOids.desEde3Cbc);
                smimeCaps.addComponent(smimeCap);
            }

            // Add rc2-cbc
            {
                ObjectIdentifier rc2Cbc = CmsOids.rc2Cbc;

                // -------------- rc2-128
                {
                    SMIMECapability smimeCap = new SMIMECapability();
                    smimeCap.getCapabilityId().copyFrom(rc2Cbc);

                    Asn1Integer paramRc2Cbc = new Asn1Integer();
                    paramRc2Cbc.setValue(BigInteger.valueOf(128));

                    Asn1Any param = smimeCap.getParameters();
                    param.setActual2(paramRc2Cbc);

                    smimeCaps.addComponent(smimeCap);
                }

                // -------------- rc2-64
                {
                    SMIMECapability smimeCap = new SMIMECapability();
                    smimeCap.getCapabilityId().copyFrom(rc2Cbc);

                    Asn1Integer paramRc2Cbc = new Asn1Integer();
                    paramRc2Cbc.setValue(BigInteger.valueOf(64));

                    Asn1Any param = smimeCap.getParameters();
                    param.setActual2(paramRc2Cbc);

                    smimeCaps.addComponent(smimeCap);
                }
            }

            // Add des-cbc
            {
                SMIMECapability smimeCap = new SMIMECapability();
                smimeCap.getCapabilityId().copyFrom(CmsOids.desCbc);

                smimeCaps.addComponent(smimeCap);
            }

            // Add rc2-40
            {
                SMIMECapability smimeCap = new SMIMECapability();
                smimeCap.getCapabilityId().copyFrom(CmsOids.rc2Cbc);

                Asn1Integer paramRc2Cbc = new Asn1Integer();
                paramRc2Cbc.setValue(BigInteger.valueOf(40));

                Asn1Any param = smimeCap.getParameters();
                param.setActual2(paramRc2Cbc);

                smimeCaps.addComponent(smimeCap);
            }

            valueSmimeCaps.setActual2(smimeCaps);

            nodeSmimeCaps.getValueList().addComponent(valueSmimeCaps);

            signerInfo.getAuthenticatedAttributes().addComponent(nodeSmimeCaps);
        }

        // sign my authenticated Attributes
        Signature signature = Signature.getInstance("SHA256WITHRSA");

        signature.initSign(signKey);
        // All four attributes must be added before this point. The signature covers the output of
        // encodeAuthenticatedAttributes, so anything added later would not be signed.
        // SHA256WITHRSA hashes its input itself, so the whole encoding is passed in, not its
        // digest.
        signature.update(signerInfo.encodeAuthenticatedAttributes());

        byte[] signedData = signature.sign();

        // The RSA signature value goes into the SignerInfo before the SignerInfo is added to the
        // SignedData. Only after that is the SignedData set as the ContentInfo content.
        signerInfo.getEncryptedDigest().setValue(signedData);

        signData.getSignerInfos().addComponent(signerInfo);
        contentInfo.getContentData().setActual2(signData);

        return contentInfo.getEncoded();
    }

    /**
     * Fills only the boundary, preamble and signature headers. The caller must still set
     * contentHeader and signatureBody, as signMessage does, or toString writes "null" in their
     * place.
     */
    public final SmimeMessage createMessage() {

        SmimeMessage smimeMessage = new SmimeMessage();

        String boundary = generateBoundary();
        smimeMessage.setBoundary(boundary);

        smimeMessage.setPreamble(buildMimeHeader(boundary));
        smimeMessage.setSignatureHeaders(buildSignatureHeader());

        return smimeMessage;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing SmimeSigner; createMessage
     * is how this code obtains one.
     */
    public class SmimeMessage implements Serializable {

        public static final long SERIAL_VERSION = 1L;

        public String signatureHeaders;
        public String preamble;
        public String contentHeader;
        public String boundary;
        public String signatureBody;

        public String getBoundary() {
            return boundary;
        }

        public void setBoundary(String boundary) {

            this.boundary = boundary;
        }

        public String getSignatureHeaders() {
            return signatureHeaders;
        }

        public void setSignatureHeaders(String signatureHeaders) {
            this.signatureHeaders = signatureHeaders;
        }

        public String getPreamble() {
            return preamble;
        }

        public void setPreamble(String preamble) {
            this.preamble = preamble;
        }

        public String getContentHeader() {
            return contentHeader;
        }

        public void setContentHeader(String contentHeader) {
            this.contentHeader = contentHeader;
        }

        public String getSignatureBody() {
            return signatureBody;
        }

        public void setSignatureBody(String signatureBody) {
            this.signatureBody = signatureBody;
        }

        @Override
        public String toString() {

            // Layout is the preamble and a blank line, then two parts each opened by --boundary:
            // the content header, then the signature headers, a blank line and the base64 body.
            // The message ends with a blank line and the closing --boundary--. The boundary in the
            // preamble header and the one written here must be the same string. createMessage
            // ensures this by using one generateBoundary result for both.
            StringBuilder builder = new StringBuilder();

            builder.append(preamble).append("\n\n");

            builder.append("--").append(boundary).append("\n");
            builder.append(contentHeader).append("\n");

            builder.append("--").append(boundary).append("\n");
            builder.append(signatureHeaders).append("\n\n");
            builder.append(signatureBody).append("\n\n");

            builder.append("--").append(boundary).append("--").append("\n\n");

            return builder.toString();
        }
    }
}
