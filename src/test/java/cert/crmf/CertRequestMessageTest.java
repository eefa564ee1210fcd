/*
 * Builds a CRMF certificate request message field by field, encodes it, decodes the bytes into a
 * second message and reads each field back. It then checks that re-encoding the decoded message
 * gives the same bytes. The fields are the request id, subject name, public key and one critical
 * extension. Also included are an entity-type control whose value is an EntityInfo, an
 * AttributeMap added through addControl, and a proof of possession chosen as raVerified.
 */
package cert.crmf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import crypto.cmp.CmpOids;
import crypto.cmp.EntityInfo;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import org.junit.Test;

public class CertRequestMessageTest {

    @Test
    public void crmfRequestRoundTrip() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        PublicKey key = generator.generateKeyPair().getPublic();
        CertRequestMessage message = new CertRequestMessage("msg");
        CertRequest request = message.getCertReq();
        request.getCertReqId().setValue(BigInteger.ONE);
        CertTemplate template = request.getCertTemplate();
        template.getSubject().parseDN("CN=Dave,O=Org");
        template.getPublicKey().setPublicKey(key);
        template.addExtension("2.5.29.15", true, new byte[] {3, 2, 5, (byte) 0xa0});
        TypedValue control = new TypedValue("control");
        // The control's type OID is copied from CmpOids, and setActual puts the EntityInfo in as
        // its value, which decoding hands back as an EntityInfo again.
        control.getTypeComponent().copyFrom(CmpOids.regCtrlEntityType);
        EntityInfo entity = new EntityInfo("entity");
        entity.getEntityId().setValue(BigInteger.valueOf(3));
        control.getValueComponent().setActual(entity);
        request.getControls().addComponent(control);
        AttributeMap pairs = new AttributeMap("pairs");
        pairs.setValue("issuerName?XCN=Test CA");
        message.addControl(pairs);
        // The POP is a choice: selecting its raVerified component is what the decoded side must
        // reproduce as the very instance it chose.
        message.getPop().setChoice(message.getPop().getRaVerified());
        byte[] der = message.getContents();

        CertRequestMessage decoded = new CertRequestMessage("decoded");
        decoded.setEncoded(der);
        CertTemplate read = decoded.getCertReq().getCertTemplate();
        assertEquals("Dave", read.getSubject().getAttributeValueByName("CN"));
        assertEquals(key, read.getPublicKey().getPublicKey());
        assertEquals(Boolean.TRUE, read.getExtensions().getExtension(0).isCritical());
        TypedValue readControl = (TypedValue) decoded.getCertReq().getControls().getComponent(0);
        assertEquals(BigInteger.valueOf(3), ((EntityInfo) readControl.getValueComponent().getActual()).getEntityId().getValue());
        // findCertificate on the decoded message returns the AttributeMap that addControl put in,
        // with its string intact.
        assertEquals("issuerName?XCN=Test CA", decoded.findCertificate().getValue());
        assertSame(decoded.getPop().getRaVerified(), decoded.getPop().getChoice());
        // Byte-equal re-encoding shows that decoding kept every field, the order of the controls
        // included.
        assertArrayEquals(der, decoded.getContents());
    }
}
