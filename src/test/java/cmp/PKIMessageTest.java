/*
 * Round-trips CMP PKIMessage structures through DER. message() fills a header around a copied
 * body: version 2, sender and recipient directory names, a fixed message time and a transaction
 * id. roundTrip() encodes that message and decodes it into a new PKIMessage. The cases cover an ir
 * and its matching response, and a BouncyCastle-encoded ir decoded and re-encoded byte for byte.
 * They also cover the EncryptedValue to EnvelopedData mapping in both directions and under the
 * V1_0_X layout, and a truncated encoding refused with Asn1Exception.
 */
package cmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.asn.pki.CertificateReader;
import app.asn.pki.GeneralName;
import app.asn1.Asn1Exception;
import app.crypto.cert.Pkcs12SignerTest;
import app.error.AsnVersion;
import cert.crmf.CertRequestMessage;
import cert.crmf.CertTemplate;
import cert.crmf.EncryptedValue;
import pkcs.structures.EnvelopedDataStructure;
import pkcs.structures.KeyRecipientInfo;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.cert.crmf.jcajce.JcaCertificateRequestMessageBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class PKIMessageTest {
    static void name(GeneralName name, String dn) {
        // Selects the directoryName alternative of the GeneralName choice, then parses the DN into
        // it.
        name.setSelected(name.getDirectoryName());
        name.getDirectoryName().parseDN(dn);
    }

    static PKIMessage message(PkiBody body) {
        PKIMessage msg = new PKIMessage("msg");
        PKIHeader header = msg.getHeader();
        header.getPvno().setValue(BigInteger.valueOf(2));
        name(header.getSender(), "CN=client,O=Koal");
        name(header.getRecipient(), "CN=CA,O=Koal");
        // A fixed time, so every message built here carries the same header.
        header.getMessageTime().setValue(new Date(1700000000000L));
        header.getTransactionID().setValue("tx-0001".getBytes());
        msg.getBody().copyFrom(body);
        return msg;
    }

    static PKIMessage roundTrip(PKIMessage msg) throws Exception {
        PKIMessage back = new PKIMessage();
        // Going through getContents and decode means every later assertion reads only what
        // survived encoding.
        back.decode(msg.getContents());
        return back;
    }

    /** An ir with one CRMF request, then the cp answering it with the certificate. */
    @Test
    public void initializationRequestAndResponse() throws Exception {
        // keyAndCertificate gives a KeyPair first and an X509Certificate second, as the casts here
        // and below rely on.
        Object[] kc = Pkcs12SignerTest.keyAndCertificate();
        KeyPair pair = (KeyPair) kc[0];
        CertificateReader cert = new CertificateReader();
        cert.decode(((X509Certificate) kc[1]).getEncoded());

        PkiBody body = new PkiBody();
        CertRequestMessage request = new CertRequestMessage("request");
        request.getCertReq().getCertReqId().setValue(BigInteger.valueOf(7));
        request.getCertReq().getCertTemplate().getSubject().parseDN("CN=client,O=Koal");
        request.getCertReq().getCertTemplate().getPublicKey().setPublicKey(pair.getPublic());
        // Adding the request fills the ir sequence; setChoice then selects ir as the body's
        // alternative, which the decoded body must also report.
        body.getInitReq().add(request);
        body.setChoice(body.getInitReq());

        PKIMessage ir = roundTrip(message(body));
        assertEquals("tx-0001", new String((byte[]) ir.getHeader().getTransactionID().getValue()));
        // After decoding, the DN prints with a comma and a space between its parts, although it
        // was parsed without the space.
        assertEquals("CN=client, O=Koal", ir.getHeader().getSender().getDirectoryName().toString());
        assertSame(ir.getBody().getInitReq(), ir.getBody().getChoice());
        CertRequestMessage got = (CertRequestMessage) ir.getBody().getInitReq().getComponent(0);
        assertEquals(7, got.getCertReq().getCertReqId().intValue());
        assertEquals("client", got.getCertReq().getCertTemplate().getSubjectCommonName());
        assertEquals(pair.getPublic(), got.getCertReq().getCertTemplate().getPublicKey().getPublicKey());

        PkiBody reply = new PkiBody();
        CertResponse response = new CertResponse("response");
        response.getCertReqId().setValue(BigInteger.valueOf(7));
        // Status 0 with a text; the decoded side checks only the number.
        response.getStatus().setStatusWithMessage(0, "issued");
        response.getCertifiedKeyPair().getCertOrEncCert().setCertificate(cert);
        reply.getInitResp().getResponse().add(response);
        reply.setChoice(reply.getInitResp());

        PKIMessage ip = roundTrip(message(reply));
        CertResponse answer = (CertResponse) ip.getBody().getInitResp().getResponse().getComponent(0);
        assertEquals(7, answer.getCertReqId().intValue());
        assertEquals(0, answer.getStatus().getStatus().intValue());
        // The certificate inside the response is compared by its encoding, byte for byte.
        assertArrayEquals(cert.getContents(), answer.getCertifiedKeyPair().getCertOrEncCert().getCertificate().getContents());
    }

    /** An ir made by bouncycastle (CRMF, IMPLICIT tags) decodes, reads and encodes back byte for byte. */
    @Test
    public void initializationRequestFromBouncyCastle() throws Exception {
        KeyPair pair = (KeyPair) Pkcs12SignerTest.keyAndCertificate()[0];
        // SHA256withRSA over the test key signs both the request's POP and the message's
        // protection.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate());
        org.bouncycastle.asn1.crmf.CertReqMsg request = new JcaCertificateRequestMessageBuilder(BigInteger.valueOf(7))
                .setPublicKey(pair.getPublic()).setSubject(new X500Name("CN=client,O=Koal"))
                .setValidity(new Date(1700000000000L), new Date(1800000000000L))
                .setProofOfPossessionSigningKeySigner(signer).build().toASN1Structure();
        // ProtectedPKIMessageBuilder adds a protection signature and builds its own header, so the
        // project's decoder meets a header made elsewhere as well as the CRMF request.
        byte[] der = new ProtectedPKIMessageBuilder(new org.bouncycastle.asn1.x509.GeneralName(new X500Name("CN=client")),
                new org.bouncycastle.asn1.x509.GeneralName(new X500Name("CN=CA")))
                .setBody(new org.bouncycastle.asn1.cmp.PKIBody(org.bouncycastle.asn1.cmp.PKIBody.TYPE_INIT_REQ,
                        new org.bouncycastle.asn1.crmf.CertReqMessages(request)))
                .build(signer).toASN1Structure().getEncoded(ASN1Encoding.DER);

        PKIMessage ir = new PKIMessage();
        ir.decode(der);
        CertTemplate template = ((CertRequestMessage) ir.getBody().getInitReq().getComponent(0)).getCertReq().getCertTemplate();
        assertEquals("client", template.getSubjectCommonName());
        assertEquals(pair.getPublic(), template.getPublicKey().getPublicKey());
        // Re-encoding gives exactly BouncyCastle's DER, so the protection, the POP and the
        // IMPLICIT-tagged fields all come through decoding unchanged.
        assertArrayEquals(der, ir.getContents());
    }

    /** EncryptedValue's symmAlg is the EnvelopedData content algorithm and its keyAlg the recipient's key algorithm, both ways. */
    @Test
    public void encryptedValueAlgorithmsMapToEnvelopedData() throws Exception {
        String sm1 = "1.2.156.10197.1.102", rsa = "1.2.840.113549.1.1.1";
        CertificateReader cert = new CertificateReader();
        cert.decode(((X509Certificate) Pkcs12SignerTest.keyAndCertificate()[1]).getEncoded());
        // The old form holds the private key as an EncryptedValue, with its symmetric algorithm,
        // encrypted symmetric key, key algorithm and encrypted value all set.
        CertifiedKeyPairOld old = new CertifiedKeyPairOld("old");
        old.getCertOrEncCert().setCertificate(cert);
        old.getPrivateKey().getSymmAlg().getAlgorithm().setOid(sm1);
        old.getPrivateKey().getEncSymmKey().setValue(new byte[] {1, 2, 3});
        old.getPrivateKey().getKeyAlg().getAlgorithm().setOid(rsa);
        old.getPrivateKey().getEncValue().setValue(new byte[] {4, 5, 6});

        CertResponse response = new CertResponse("response");
        response.getCertReqId().setValue(BigInteger.ONE);
        response.getStatus().setStatusWithMessage(0, "issued");
        // toNew converts the old pair to the new form, where the private key travels as
        // EnvelopedData, read below through getCertificate.
        response.getCertifiedKeyPair().copyFrom(old.toNew());
        EnvelopedDataStructure env = response.getCertifiedKeyPair().getCertificate();
        assertEquals(sm1, env.getEncryptedContent().getAlgorithm().getAlgorithm().getValue());
        // keyAlg ends up as the key encryption algorithm of the first recipient info, which is a
        // KeyRecipientInfo.
        assertEquals(rsa, ((KeyRecipientInfo) env.getRecipientInfos().getSetOfRecipientInfos().getComponent(0)).getKeyEncryptionAlgorithm().getAlgorithm().getValue());
        // toOld maps the EnvelopedData back, and both OIDs return to their EncryptedValue fields.
        EncryptedValue back = response.getCertifiedKeyPair().toOld().getPrivateKey();
        assertEquals(sm1, back.getSymmAlg().getAlgorithm().getValue());
        assertEquals(rsa, back.getKeyAlg().getAlgorithm().getValue());

        // The version is static state shared by every CertResponse, so it is saved here and put
        // back in finally for later tests.
        AsnVersion saved = CertResponse.version;
        CertResponse.setVersion(AsnVersion.V1_0_X);
        try {
            compat.CertResponse wire = new compat.CertResponse("wire");
            // The response was built before the switch but is encoded here, after it, so
            // compat.CertResponse decodes the V1_0_X layout.
            wire.decode(response.getContents());
            back = wire.getCertifiedKeyPair2().getPrivateKey();
            assertEquals(sm1, back.getSymmAlg().getAlgorithm().getValue());
            assertEquals(rsa, back.getKeyAlg().getAlgorithm().getValue());
            CertResponse again = new CertResponse("again");
            // populateFromOld goes the other way, from the older decoded form back to
            // EnvelopedData, and both OIDs land where toNew put them.
            again.populateFromOld(wire);
            env = again.getCertifiedKeyPair().getCertificate();
            assertEquals(sm1, env.getEncryptedContent().getAlgorithm().getAlgorithm().getValue());
            assertEquals(rsa, ((KeyRecipientInfo) env.getRecipientInfos().getSetOfRecipientInfos().getComponent(0)).getKeyEncryptionAlgorithm().getAlgorithm().getValue());
        } finally {
            CertResponse.setVersion(saved);
        }
    }

    @Test
    public void truncatedMessageFailsToDecode() throws Exception {
        PkiBody body = new PkiBody();
        // A certConf with one empty CertStatus gives a small but complete message to cut.
        body.getCertConf().add(new CertStatus());
        body.setChoice(body.getCertConf());
        byte[] der = message(body).getContents();
        try {
            // Dropping the last 3 bytes leaves the outer length claiming more data than is
            // present, and decoding has to end in Asn1Exception.
            new PKIMessage().decode(java.util.Arrays.copyOf(der, der.length - 3));
            fail();
        } catch (Asn1Exception expected) {
        }
    }
}
