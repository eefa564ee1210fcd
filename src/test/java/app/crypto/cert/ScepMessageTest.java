/*
 * Plugs RSA and Triple-DES operations into ScepMessage and checks messages built from its steps.
 * buildEnvelope makes the ContentInfo, buildSignerInfo signs its encoding together with SCEP
 * attributes, and buildPkiMessage wraps both into SignedData. The first test verifies the signer's
 * signature over the authenticated attributes with the CA key and checks the attribute values and
 * message digest. It then opens the envelope with Bouncy Castle using the requester's key to find
 * the certificate. The second test checks that a failure status gives plain data content and a
 * failInfo attribute.
 */
package app.crypto.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.asn.pki.CertificateReader;
import app.asn1.ObjectIdentifier;
import app.config.ConfigNode;
import crypto.cms.CmsOids;
import crypto.rsa.RsaOids;
import pkcs.structures.CertificateAttribute;
import pkcs.structures.ContentInfo;
import pkcs.structures.SignedDataStructure;
import pkcs.structures.SignerInfo;
import pkcs9.attr.Pkcs9Oids;
import scep.ScepOids;
import x509.crl.CertificateList;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.junit.Test;

public class ScepMessageTest {
    /** The RSA / DES-EDE3-CBC suite a caller of the library plugs in. */
    static class RsaScep extends ScepMessage {
        /**
         * The CA's private key; encryptKey signs with it, and that signature is later verified as
         * the signer's encrypted digest.
         */
        final PrivateKey signingKey;

        RsaScep(PrivateKey signingKey) {
            super(false);
            this.signingKey = signingKey;
        }

        /**
         * No extra certificates are supplied.
         */
        public List<CertificateList> getCertificates() {
            return Collections.emptyList();
        }

        /**
         * Ignores the OID and always uses SHA-1, which matches the sha1 OIDs the tests pass.
         */
        public byte[] hashData(byte[] data, ObjectIdentifier algoOid) throws Exception {
            return MessageDigest.getInstance("SHA-1").digest(data);
        }

        /**
         * Returns a SHA1withRSA signature over keyData; the pkiMessage test verifies this output
         * against the DER of the authenticated attributes.
         */
        public byte[] encryptKey(byte[] keyData, PublicKey recipientPubKey, ObjectIdentifier digestAlgoOid, ObjectIdentifier encAlgoOid) throws Exception {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(keyData);
            return signature.sign();
        }

        public byte[] encryptContent(byte[] rawData, byte[] key, byte[] iv, ObjectIdentifier algoOid) throws Exception {
            // In the RSA branch the key argument must be an X.509-encoded public key, and the data
            // is encrypted with PKCS#1 v1.5 padding.
            if (algoOid.equals(RsaOids.rsaEncryption)) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
                return rsa.doFinal(rawData);
            }
            // Otherwise Triple-DES CBC with PKCS#5 padding, which needs a 24-byte key and an
            // 8-byte IV, the sizes made in the first test.
            Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
            return des.doFinal(rawData);
        }
    }

    static CertificateReader reader(Object[] keyAndCert) throws Exception {
        CertificateReader reader = new CertificateReader();
        reader.decode(((X509Certificate) keyAndCert[1]).getEncoded());
        return reader;
    }

    /**
     * Returns the first value of the authenticated attribute as text, or null when the attribute
     * is absent.
     */
    static String attribute(SignerInfo signer, ObjectIdentifier type) {
        ConfigNode node = signer.getAuthenticatedAttributes().findAttribute(type);
        return node == null ? null : String.valueOf(node.getValue4(0).getValue());
    }

    /** The CA answers a PKCSReq: a signed pkiMessage around an envelope for the requester, read back here. */
    @Test
    public void pkiMessageIsSignedAndItsEnvelopeOpens() throws Exception {
        Object[] ca = Pkcs12SignerTest.keyAndCertificate(), requester = Pkcs12SignerTest.keyAndCertificate();
        CertificateReader caCert = reader(ca), requesterCert = reader(requester);
        RsaScep scep = new RsaScep(((KeyPair) ca[0]).getPrivate());
        // 24 random bytes form a three-key DESede key; the 8-byte IV matches the DES block size.
        byte[] contentKey = new byte[24], iv = new byte[8];
        new java.security.SecureRandom().nextBytes(contentKey);

        // The third argument is the status and the fourth the failInfo, null here, as the failure
        // test shows. The transaction id, type and nonces match those passed to buildSignerInfo
        // below.
        ContentInfo envelope = scep.buildEnvelope("tx-42", "19", "0", null, "nonce1".getBytes(), "nonce2".getBytes(), contentKey, iv,
                requesterCert, Collections.singletonList(requesterCert), null, RsaOids.rsaEncryption, CmsOids.desEde3Cbc);
        byte[] envelopeBytes = envelope.encode();
        SignerInfo signerInfo = scep.buildSignerInfo(envelopeBytes, "tx-42", "19", "0", null, "nonce1".getBytes(), "nonce2".getBytes(),
                caCert, RsaOids.sha1, RsaOids.sha1);
        // The envelope becomes the signed content, so its encoded bytes must come back unchanged
        // from the pkiMessage.
        byte[] pkiMessage = scep.buildPkiMessage(RsaOids.sha1, caCert, envelope, signerInfo);

        ContentInfo read = new ContentInfo();
        read.decode(pkiMessage);
        SignedDataStructure signed = (SignedDataStructure) read.getContentData().getActual();
        SignerInfo signer = signed.getSignerInfo(0);
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(((X509Certificate) ca[1]).getPublicKey());
        // The signature covers the DER of the authenticated attributes, not the content; the
        // content is bound through the messageDigest attribute checked below.
        verify.update(signer.encodeAuthenticatedAttributes());
        assertTrue(verify.verify((byte[]) signer.getEncryptedDigest().getValue()));
        // The inner content's value holds the envelope bytes.
        byte[] content = (byte[]) signed.getContentInfo().getContentData().getActual().getValue();
        assertArrayEquals(envelopeBytes, content);
        assertEquals("tx-42", attribute(signer, ScepOids.TRANS_ID));
        assertEquals("19", attribute(signer, ScepOids.MESSAGE_TYPE));
        assertEquals("0", attribute(signer, ScepOids.PKI_STATUS));
        // The messageDigest attribute must equal SHA-1 over exactly those content bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(content),
                (byte[]) signer.getAuthenticatedAttributes().findAttribute(Pkcs9Oids.MESSAGE_DIGEST).getValue4(0).getValue());

        // Opening needs the content key wrapped for the requester's public key and the content
        // encrypted with DES-EDE3-CBC.
        RecipientInformation recipient = new CMSEnvelopedData(content).getRecipientInfos().getRecipients().iterator().next();
        byte[] inner = recipient.getContent(new JceKeyTransEnvelopedRecipient(((KeyPair) requester[0]).getPrivate()));
        ContentInfo innerInfo = new ContentInfo();
        innerInfo.decode(inner);
        // The decrypted content decodes as SignedData, and its first certificate must be the
        // requester's.
        SignedDataStructure certs = (SignedDataStructure) innerInfo.getContentData().getActual();
        assertArrayEquals(requesterCert.getContents(),
                ((CertificateAttribute) certs.getCertificates().getComponent(0)).getCertificate().getContents());
    }

    @Test
    public void failureStatusCarriesFailInfoAndNoEnvelope() throws Exception {
        Object[] ca = Pkcs12SignerTest.keyAndCertificate();
        CertificateReader caCert = reader(ca);
        RsaScep scep = new RsaScep(((KeyPair) ca[0]).getPrivate());
        // Status and failInfo are both "2", with no nonces, keys, IV or recipient list given.
        ContentInfo envelope = scep.buildEnvelope("tx-43", "19", "2", "2", null, null, null, null, caCert, null, null,
                RsaOids.rsaEncryption, CmsOids.desEde3Cbc);
        // With a failure status the envelope holds plain data instead of enveloped content.
        assertTrue(envelope.getContentType().equals(CmsOids.data));
        // Nonces are supplied here even though the envelope got none.
        SignerInfo signer = scep.buildSignerInfo(envelope.encode(), "tx-43", "19", "2", "2", "n".getBytes(), "m".getBytes(),
                caCert, RsaOids.sha1, RsaOids.sha1);
        // The failInfo attribute must be present among the signed attributes.
        assertFalse(signer.getAuthenticatedAttributes().findAttribute(ScepOids.FAIL_INFO) == null);
    }
}
