/*
 * Parses CMS structures with the project's ContentInfo classes and cross-checks them with Bouncy
 * Castle and the JCA: an S/MIME signature Bouncy Castle must accept, a detached signature taken
 * apart and verified by hand, and Bouncy Castle's enveloped triple-DES data decrypted step by
 * step. Key and certificate come from Pkcs12SignerTest.keyAndCertificate as a key pair and an
 * X509Certificate. An unknown content type must make decoding fail.
 */
package pkcs.structures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.asn.pki.CertificateReader;
import app.asn1.Asn1Exception;
import app.asn1.ObjectIdentifier;
import app.config.ConfigNode;
import app.crypto.cert.Pkcs12Signer;
import app.crypto.cert.Pkcs12SignerTest;
import app.crypto.cert.SmimeSigner;
import crypto.cms.CmsOids;
import crypto.rsa.RsaOids;
import pkcs9.attr.Pkcs9Oids;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Test;

public class ContentInfoTest {
    static final byte[] TEXT = "signed and enveloped".getBytes();

    /**
     * Decodes the certificate's DER into the CertificateReader form the project's signers take.
     */
    static CertificateReader reader(X509Certificate cert) throws Exception {
        CertificateReader reader = new CertificateReader();
        reader.decode(cert.getEncoded());
        return reader;
    }

    @Test
    public void signedDataVerifies() throws Exception {
        Object[] kc = Pkcs12SignerTest.keyAndCertificate();
        KeyPair pair = (KeyPair) kc[0];
        X509Certificate cert = (X509Certificate) kc[1];

        // S/MIME signed data with content and the full attribute set: bouncycastle verifies it
        byte[] smime = new SmimeSigner(true, true).createSignedData(reader(cert), pair.getPrivate(), TEXT);
        // Bouncy Castle parses the whole signed data, and the first signer is checked against the
        // certificate.
        SignerInformation signer = new CMSSignedData(smime).getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertEquals("2.16.840.1.101.3.4.2.1", signer.getDigestAlgOID()); // SHA-256, not the broken SHA-1

        // detached signature with a messageDigest attribute only: parsed and checked here
        ContentInfo info = new ContentInfo();
        info.decode(Pkcs12Signer.signPkcs7(reader(cert), pair.getPrivate(), TEXT));
        assertTrue(info.getContentType().equals(CmsOids.signedData));
        // getActual yields the structure chosen by the content type, here signed data.
        SignedDataStructure signedData = (SignedDataStructure) info.getContentData().getActual();
        assertArrayEquals(cert.getEncoded(), ((CertificateAttribute) signedData.getCertificates().getComponent(0)).getCertificate().getContents());
        SignerInfo si = signedData.getSignerInfo(0);
        // The signer is named by issuer and serial number, so the serial must be the
        // certificate's.
        assertEquals(cert.getSerialNumber(), si.getIssuerAndSerialNumber().getSerialNumber().getValue());
        ConfigNode digest = si.getAuthenticatedAttributes().findAttribute(Pkcs9Oids.MESSAGE_DIGEST);
        // The messageDigest attribute must hold the SHA-256 of the content, which the detached
        // message does not carry.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(TEXT), (byte[]) digest.getValue4(0).getValue());
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(cert.getPublicKey());
        // With authenticated attributes present, CMS signs the DER of those attributes as a SET
        // rather than the content, so the signature checks against encodeAuthenticatedAttributes.
        verify.update(si.encodeAuthenticatedAttributes());
        assertTrue(verify.verify((byte[]) si.getEncryptedDigest().getValue()));
    }

    @Test
    public void envelopedDataFromBouncyCastleDecrypts() throws Exception {
        Object[] kc = Pkcs12SignerTest.keyAndCertificate();
        KeyPair pair = (KeyPair) kc[0];
        X509Certificate cert = (X509Certificate) kc[1];
        CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
        gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
        byte[] encoded = gen.generate(new CMSProcessableByteArray(TEXT),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).build()).getEncoded();

        ContentInfo info = new ContentInfo();
        info.decode(encoded);
        EnvelopedData enveloped = (EnvelopedData) info.getContentData().getActual();
        // The first recipient info is cast to key-transport form; it names the certificate by
        // issuer and serial.
        KeyRecipientInfo recipient = (KeyRecipientInfo) enveloped.getRecipientInfos().getSetOfRecipientInfos().getComponent(0);
        assertEquals(cert.getSerialNumber(), recipient.getIssuerAndSerialNumber().getSerialNumber().getValue());
        assertTrue(recipient.getKeyEncryptionAlgorithm().getAlgorithm().equals(RsaOids.rsaEncryption));

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // RSA with PKCS#1 v1.5 padding unwraps the content-encryption key from the recipient info.
        byte[] key = rsa.doFinal((byte[]) recipient.getEncryptedKey().getValue());
        EncryptedContentInfo content = enveloped.getEncryptedContentInfo();
        assertTrue(content.getContentEncryptionAlgorithm().getAlgorithm().equals(CmsOids.desEde3Cbc));
        // The IV is the octet string carried as the algorithm's parameters.
        byte[] iv = (byte[]) content.getContentEncryptionAlgorithm().getParameters().getActual().getValue();
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        // The 20-byte text was padded to 24 bytes, three DES blocks; PKCS5Padding strips the 4
        // padding bytes.
        assertArrayEquals(TEXT, des.doFinal((byte[]) content.getEncryptedContent().getValue()));
    }

    @Test
    public void unknownContentTypeIsRejected() throws Exception {
        ContentInfo info = new ContentInfo();
        ObjectIdentifier unknown = new ObjectIdentifier();
        unknown.setOid("1.2.3.4");
        try {
            // A fresh ContentInfo gets only a content type no structure is known for; encoding it
            // or decoding it back must raise Asn1Exception.
            info.getContentType().copyFrom(unknown);
            info.decode(info.getContents());
            fail();
        } catch (Asn1Exception expected) {
        }
    }
}
