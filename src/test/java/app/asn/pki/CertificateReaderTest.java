/*
 * Builds X.509 data with Bouncy Castle and checks that the project's own decoders read the same
 * fields back. The first test decodes a signed certificate and reads its names, serial, validity,
 * public key and key usage bits. It then checks that re-encoding gives the original DER byte for
 * byte. The second test decodes Bouncy Castle UserNotice encodings with and without a notice
 * reference.
 */
package app.asn.pki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class CertificateReaderTest {

    @Test
    public void decodeReadFieldsAndReencode() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The same pair is both the subject key and the signing key, so the certificate verifies
        // with its own public key even though issuer and subject names differ.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                new X500Name("C=CN,O=Test Org,CN=Test CA"), BigInteger.valueOf(123456789L),
                new Date(1700000000000L), new Date(1900000000000L),
                new X500Name("C=CN,O=Test Org,CN=Alice,E=alice@example.com"), pair.getPublic());
        // The extension is marked critical and sets only digitalSignature and keyEncipherment, so
        // the later check expects those two bits on and nonRepudiation off.
        builder.addExtension(org.bouncycastle.asn1.x509.Extension.keyUsage, true,
                new org.bouncycastle.asn1.x509.KeyUsage(org.bouncycastle.asn1.x509.KeyUsage.digitalSignature
                        | org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment));
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();

        CertificateReader certificate = new CertificateReader("cert");
        certificate.setEncoded(der);
        assertEquals("Alice", certificate.getSubjectCN());
        assertEquals("alice@example.com", certificate.getSubjectEmail());
        assertEquals("Test CA", certificate.getIssuerCN());
        assertEquals(BigInteger.valueOf(123456789L), certificate.getSerialNumber().getValue());
        // Both instants are whole seconds, so they survive the second-precision time encoding and
        // compare equal as Date objects.
        assertEquals(new Date(1700000000000L), certificate.getNotBefore());
        assertEquals(new Date(1900000000000L), certificate.getNotAfter());
        assertEquals(pair.getPublic(), certificate.getPublicKey());
        KeyUsage usage = new KeyUsage("keyUsage");
        // The extension value comes back as undecoded bytes, so a separate KeyUsage element is fed
        // those bytes to read the named bits.
        usage.setEncoded((byte[]) certificate.findAttribute(OidConstants.keyUsageExtension).getValue());
        assertTrue(usage.isDigitalSignature() && usage.isKeyEncipherment() && !usage.isNonRepudiation());
        // Comparing with the input DER checks that re-encoding reproduces the signed bytes
        // exactly, including the signature.
        assertArrayEquals(der, certificate.getContents());
        // The object returned by getCertificate must encode to the same bytes as well.
        assertArrayEquals(der, certificate.getCertificate().getEncoded());
    }

    /** RFC 5280 UserNotice from bouncycastle: noticeRef first, then explicitText; either may be absent. */
    @Test
    public void decodeUserNoticeFromBouncyCastle() throws Exception {
        UserNotice notice = new UserNotice("notice");
        // The notice reference carries organization "Test Org" and notice numbers 1 and 2; only
        // the organization and the explicit text are checked.
        notice.setEncoded(new org.bouncycastle.asn1.x509.UserNotice(
                new org.bouncycastle.asn1.x509.NoticeReference("Test Org", new java.util.Vector<Object>(java.util.List.of(1, 2))),
                "Notice text").getEncoded());
        assertEquals("Test Org", notice.getNoticeRef().getOrganization().getStringValue());
        assertEquals("Notice text", notice.getExplicitText().getStringValue());
        notice = new UserNotice("notice");
        // With a null reference the encoding starts directly with the explicit text, so the
        // decoder must accept a UserNotice whose first component is already explicitText.
        notice.setEncoded(new org.bouncycastle.asn1.x509.UserNotice(null, "Only text").getEncoded());
        assertEquals("Only text", notice.getExplicitText().getStringValue());
    }
}
