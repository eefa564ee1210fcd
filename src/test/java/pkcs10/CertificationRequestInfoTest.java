/*
 * Checks PKCS#10 requests both ways with Bouncy Castle: one built and signed through
 * CertificationRequestInfo must parse and verify there, and one Bouncy Castle builds with an
 * extension request attribute must decode field by field and re-encode to the same bytes.
 * getContents gives the whole request, while getRequestInfo gives the inner part the signature
 * covers.
 */
package pkcs10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.asn1.NullValue;
import crypto.rsa.RsaOids;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.Test;
import pkcs9.attr.Attribute;
import pkcs9.attr.CertOrEncCertAttr;
import pkcs9.attr.Pkcs9Oids;

public class CertificationRequestInfoTest {

    static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    @Test
    public void builtRequestVerifiesInBouncyCastle() throws Exception {
        KeyPair pair = keyPair();
        CertificationRequestInfo request = new CertificationRequestInfo("csr");
        request.getSubject().parseDN("CN=Bob,O=Test Org,C=CN");
        request.getSubjectPublicKeyInfo().setPublicKey(pair.getPublic());
        // SHA-256 with RSA takes an explicit NULL as its parameters, set on the next line.
        request.getSignatureAlgorithm().getAlgorithm().copyFrom(RsaOids.sha256WithRsaEncryption);
        request.getSignatureAlgorithm().setParameters(new NullValue());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        // Only the inner request info is signed; the signature is then stored in the outer request
        // before it is encoded.
        signer.update(request.getRequestInfo().getContents());
        request.getSignature().setValue(signer.sign());

        PKCS10CertificationRequest parsed = new PKCS10CertificationRequest(request.getContents());
        // parseDN takes the string with its last RDN first, so the country comes first in the
        // encoding and in Bouncy Castle's form of the name.
        assertEquals(new X500Name("C=CN,O=Test Org,CN=Bob"), parsed.getSubject());
        assertTrue(parsed.isSignatureValid(new JcaContentVerifierProviderBuilder().build(parsed.getSubjectPublicKeyInfo())));
    }

    @Test
    public void decodeBouncyCastleRequestWithExtensionRequest() throws Exception {
        KeyPair pair = keyPair();
        ExtensionsGenerator extensions = new ExtensionsGenerator();
        extensions.addExtension(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.rfc822Name, "carol@example.com")));
        // The extension request attribute carries a subject alternative name extension, and
        // becomes the first attribute of the request.
        byte[] der = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=Carol,O=Org"), pair.getPublic())
                .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();

        CertificationRequestInfo request = new CertificationRequestInfo("csr");
        request.setEncoded(der);
        assertEquals("Carol", request.getSubjectName());
        assertEquals(pair.getPublic(), request.getSubjectPublicKeyInfo().getPublicKey());
        Attribute attribute = (Attribute) request.getAttributes().getComponent(0);
        assertEquals(Pkcs9Oids.EXTENSION_REQUEST, attribute.getType());
        // getActual returns the decoded attribute value; its first extension's OID is that of the
        // subject alternative name added above.
        CertOrEncCertAttr values = (CertOrEncCertAttr) attribute.getValue3().getActual();
        assertEquals("2.5.29.17", values.certType.getExtension(0).getExtnId().toString());
        // Re-encoding must reproduce the parsed bytes exactly, so no field is changed or dropped
        // on the way through.
        assertArrayEquals(der, request.getContents());
    }
}
