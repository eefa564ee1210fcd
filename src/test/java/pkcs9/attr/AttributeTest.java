/*
 * Checks that the app's ASN.1 attribute types produce the same DER as BouncyCastle, or the same
 * DER as their own input. The first test builds an extensionRequest attribute holding one CA
 * basicConstraints extension and lets BouncyCastle parse it. It then has BouncyCastle build the
 * same attribute, and decodes and re-encodes that. The second test encodes two SMIMECapability
 * entries under a TaggedValue and decodes them back. Each test ends by requiring the re-encoding
 * to match its input bytes exactly.
 */
package pkcs9.attr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.asn.pki.Extension;
import app.asn1.Asn1Integer;
import crypto.cms.CmsOids;
import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extensions;
import org.junit.Test;

public class AttributeTest {

    @Test
    public void extensionRequestRoundTripsWithBouncyCastle() throws Exception {
        Attribute attribute = new Attribute("attr");
        attribute.getType().copyFrom(Pkcs9Oids.EXTENSION_REQUEST);
        CertOrEncCertAttr values = new CertOrEncCertAttr("values");
        Extension extension = new Extension("ext");
        extension.getExtnId().setOid("2.5.29.19");
        extension.getCritical().setValue(Boolean.TRUE);
        extension.setExtnValue(new BasicConstraints(true).getEncoded());
        values.certType.addComponent(extension);
        attribute.getValue3().setActual(values);
        byte[] der = attribute.getContents();

        org.bouncycastle.asn1.pkcs.Attribute bc = org.bouncycastle.asn1.pkcs.Attribute.getInstance(ASN1Primitive.fromByteArray(der));
        assertEquals(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, bc.getAttrType());
        Extensions extensions = Extensions.getInstance(bc.getAttrValues().getObjectAt(0));
        assertEquals(true, BasicConstraints.fromExtensions(extensions).isCA());

        // BouncyCastle builds this reverse-direction input with a DERSet, so the final byte
        // comparison requires decoding and re-encoding to keep the exact DER form.
        byte[] bcDer = new org.bouncycastle.asn1.pkcs.Attribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
                new DERSet(extensions)).getEncoded();
        Attribute decoded = new Attribute("decoded");
        decoded.setEncoded(bcDer);
        // The cast holds only if decoding picks CertOrEncCertAttr for the extensionRequest type.
        CertOrEncCertAttr set = (CertOrEncCertAttr) decoded.getValue3().getActual();
        assertEquals("2.5.29.19", set.certType.getExtension(0).getExtnId().toString());
        assertArrayEquals(bcDer, decoded.getContents());
    }

    @Test
    public void smimeCapabilitiesTypeTheirParameters() throws Exception {
        TaggedValue capabilities = new TaggedValue("caps");
        SMIMECapability rc2 = new SMIMECapability();
        rc2.getCapabilityId().copyFrom(CmsOids.rc2Cbc);
        Asn1Integer bits = new Asn1Integer("bits");
        bits.setValue(BigInteger.valueOf(128));
        // RC2-CBC carries 128 as an INTEGER parameter; the DES-EDE3-CBC entry below gets none, and
        // after decoding only its OID is checked.
        rc2.getParameters().setActual(bits);
        capabilities.addComponent(rc2);
        SMIMECapability des = new SMIMECapability();
        des.getCapabilityId().copyFrom(CmsOids.desEde3Cbc);
        capabilities.addComponent(des);
        byte[] der = capabilities.getContents();

        TaggedValue decoded = new TaggedValue("decoded");
        decoded.setEncoded(der);
        assertEquals(2, decoded.getComponentCount());
        SMIMECapability first = (SMIMECapability) decoded.getComponent(0);
        assertEquals(BigInteger.valueOf(128), ((Asn1Integer) first.getParameters().getActual()).getValue());
        assertEquals(CmsOids.desEde3Cbc, ((SMIMECapability) decoded.getComponent(1)).getCapabilityId());
        assertArrayEquals(der, decoded.getContents());
    }
}
