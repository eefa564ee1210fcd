/*
 * Builds an attribute certificate field by field and encodes it to DER. It then checks the bytes
 * two ways: Bouncy Castle parses them to confirm the serial, the validity start and the holder
 * serial, and the same class decodes them to confirm the role name and serial. Re-encoding must
 * reproduce the identical bytes.
 */
package app.asn.pki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.asn1.NullValue;
import crypto.rsa.RsaOids;
import java.math.BigInteger;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AttCertValidityPeriod;
import org.bouncycastle.asn1.x509.AttributeCertificateInfo;
import org.junit.Test;

public class AttributeCertificateTest {

    @Test
    public void attributeCertificateRoundTrip() throws Exception {
        AttributeCertificate certificate = new AttributeCertificate("ac");
        certificate.getVersion().setValue(BigInteger.ONE);
        certificate.getSerialNumber().setValue(BigInteger.valueOf(77));
        GeneralName holderName = new GeneralName("holder");
        // setChoice selects the directoryName alternative before the DN is parsed into it.
        holderName.setChoice(holderName.getDirectoryName());
        holderName.getDirectoryName().parseDN("CN=Holder,O=Org");
        certificate.getHolder().getIssuerSerial().getGeneralNamesField().setValue(holderName);
        certificate.getHolder().getIssuerSerial().getSerialNumber().setValue(BigInteger.valueOf(5));
        GeneralName issuerName = new GeneralName("issuer");
        issuerName.setChoice(issuerName.getDirectoryName());
        issuerName.getDirectoryName().parseDN("CN=AA");
        // The issuer uses the v2Form alternative, chosen before its general names are set.
        certificate.getIssuer().setChoice(certificate.getIssuer().getV2Form());
        certificate.getIssuer().getV2Form().getGeneralNames().setValue(issuerName);
        // Fixed millisecond timestamps keep the expected values deterministic; only notBefore is
        // checked later.
        certificate.getValidity().getNotBefore().setValue(new Date(1700000000000L));
        certificate.getValidity().getNotAfter().setValue(new Date(1710000000000L));
        certificate.getAttributes().addRoleName("auditor");
        certificate.setAlgorithm(RsaOids.sha1WithRsaEncryption, new NullValue("null"));
        certificate.getSignature().setValue(new byte[] {9, 9});
        byte[] der = certificate.getContents();

        // Bouncy Castle parses the DER separately, so a match shows the encoding is standard, not
        // only self-consistent.
        AttributeCertificateInfo info = org.bouncycastle.asn1.x509.AttributeCertificate
                .getInstance(ASN1Primitive.fromByteArray(der)).getAcinfo();
        assertEquals(BigInteger.valueOf(77), info.getSerialNumber().getValue());
        AttCertValidityPeriod period = info.getAttrCertValidityPeriod();
        assertEquals(new Date(1700000000000L), period.getNotBeforeTime().getDate());
        // The serial 5 set on the holder's issuerSerial appears here as the base certificate ID
        // serial.
        assertEquals(BigInteger.valueOf(5), info.getHolder().getBaseCertificateID().getSerial().getValue());

        AttributeCertificate decoded = new AttributeCertificate("decoded");
        decoded.setEncoded(der);
        assertEquals("auditor", decoded.getAttributes().getRoleNames()[0]);
        assertEquals(BigInteger.valueOf(77), decoded.getSerialNumber().getValue());
        // Equal re-encoded bytes show the decode and encode round trip loses nothing.
        assertArrayEquals(der, decoded.getContents());
    }
}
