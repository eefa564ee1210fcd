/*
 * Builds a signed CRL with two revoked entries through Bouncy Castle and checks that CrlContainer
 * decodes the issuer, thisUpdate and each entry's serial, date and reason code. It then checks
 * that the decoded CRL re-encodes to the same DER. Each reason is read by decoding the raw
 * extension value with a separate CrlReason element.
 */
package app.asn.pki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.asn1.SequenceOf;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class CrlContainerTest {

    @Test
    public void decodeCrlListsRevokedSerialsAndReasons() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name("CN=Test CA,O=Org"), new Date(1700000000000L));
        builder.setNextUpdate(new Date(1710000000000L));
        builder.addCRLEntry(BigInteger.valueOf(1001), new Date(1690000000000L), CRLReason.keyCompromise);
        builder.addCRLEntry(BigInteger.valueOf(1002), new Date(1695000000000L), CRLReason.superseded);
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();

        CrlContainer crl = new CrlContainer("crl");
        crl.setEncoded(der);
        assertEquals("Test CA", crl.getTbsCertList().getIssuer().getAttributeValueByName("CN"));
        assertEquals(new Date(1700000000000L), crl.getTbsCertList().getThisUpdate().getValue());
        SequenceOf revoked = crl.getTbsCertList().getRevokedCertificates();
        assertEquals(2, revoked.getComponentCount());
        // Each row holds serial, reason code and revocation time in milliseconds, in the order the
        // entries were added; the loop relies on the decoder keeping that order.
        long[][] expected = {{1001, CRLReason.keyCompromise, 1690000000000L}, {1002, CRLReason.superseded, 1695000000000L}};
        for (int i = 0; i < expected.length; i++) {
            RevokedCertificate entry = (RevokedCertificate) revoked.getComponent(i);
            assertEquals(BigInteger.valueOf(expected[i][0]), entry.getSerialNumber().getValue());
            assertEquals(new Date(expected[i][2]), entry.getRevocationDate().getValue());
            // The reason code is taken as the entry's first extension, and the OID check that
            // follows confirms it.
            Extension reasonCode = entry.getCrlEntryExtensions().getExtension(0);
            assertEquals(OidConstants.crlReasonExtension, reasonCode.getExtnId());
            CrlReason reason = new CrlReason("reasonCode");
            // The extension value bytes decode as a CRLReason ENUMERATED, so intValue gives 1 for
            // keyCompromise and 4 for superseded.
            reason.setEncoded(reasonCode.getExtnValueBytes());
            assertEquals(expected[i][1], reason.intValue());
        }
        // Re-encoding the whole CRL must reproduce the signed input byte for byte.
        assertArrayEquals(der, crl.getContents());
    }
}
