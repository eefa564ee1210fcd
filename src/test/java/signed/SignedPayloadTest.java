/*
 * Encodes a SignedPayload whose body is a sequence holding the integer 42, with algorithm
 * sha1WithRsaEncryption, NULL parameters and signature bytes 1, 2, 3. It then decodes the result
 * into a fresh payload built around a fresh body.
 */
package signed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.NullValue;
import crypto.rsa.RsaOids;
import java.math.BigInteger;
import org.junit.Test;

public class SignedPayloadTest {

    static Asn1Sequence body(Asn1Integer number) {
        Asn1Sequence body = new Asn1Sequence("body");
        body.addComponent(number);
        return body;
    }

    @Test
    public void signedPayloadRoundTrip() throws Exception {
        Asn1Integer number = new Asn1Integer("n");
        number.setValue(BigInteger.valueOf(42));
        SignedPayload payload = new SignedPayload(body(number), "payload");
        payload.setAlgorithm(RsaOids.sha1WithRsaEncryption, new NullValue());
        payload.getSignature().setValue(new byte[] {1, 2, 3});
        byte[] der = payload.getContents();

        // The decoder is given its own body with an unset integer; reading 42 back through that
        // same object shows that decoding fills the components passed to the constructor.
        Asn1Integer read = new Asn1Integer("n");
        SignedPayload decoded = new SignedPayload(body(read), "decoded");
        decoded.setEncoded(der);
        assertEquals(BigInteger.valueOf(42), read.getValue());
        assertEquals(RsaOids.sha1WithRsaEncryption, decoded.getAlgorithmIdentifier().getAlgorithm());
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) decoded.getSignature().getValue());
        assertArrayEquals(der, decoded.getContents());
    }
}
