/*
 * Checks PKCS#12 reading and writing against the JDK keystore, and CMS signing against Bouncy
 * Castle. One helper makes an RSA key with a self-signed certificate; another writes them to a
 * temporary .p12 through KeyStore. The tests read the certificate and key back through
 * Pkcs12Signer and decrypt the encrypted safe by hand. They also write a new Pfx and load it with
 * the JDK, verify a PKCS#7 signature, and expect failure for a wrong password or a missing file.
 */
package app.crypto.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.asn.pki.CertificateReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pkcs12.Pfx;
import pkcs12.EncryptedDataContentInfo;
import pkcs12.Pkcs12Oids;
import pkcs12.SafeContents;

public class Pkcs12SignerTest {
    /**
     * One password protects the key, the encrypted safe and the MAC, both for files the JDK writes
     * and for files written here.
     */
    static final char[] PASSWORD = "p12 pass".toCharArray();
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** An RSA key and a self-signed certificate for it. */
    public static Object[] keyAndCertificate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=PKCS Test, O=Koal");
        // Valid from one minute ago to one day ahead, with issuer equal to subject, so the
        // certificate is self-signed and currently valid.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(4711), new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L),
                name, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        // Index 0 holds the KeyPair and index 1 the certificate; callers cast each one.
        return new Object[]{pair, cert};
    }

    /** A PKCS#12 file written by the JDK keystore with the PKCS#12 PBE algorithms. */
    File jdkPfx(KeyPair pair, X509Certificate cert) throws Exception {
        // The JDK PKCS#12 keystore reads these properties when storing, and they select the older
        // PKCS#12 PBE schemes for certificates, key and MAC instead of its defaults.
        System.setProperty("keystore.pkcs12.certProtectionAlgorithm", "PBEWithSHA1AndRC2_40");
        System.setProperty("keystore.pkcs12.keyProtectionAlgorithm", "PBEWithSHA1AndDESede");
        System.setProperty("keystore.pkcs12.macAlgorithm", "HmacPBESHA1");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // Loading from a null stream creates an empty keystore.
        ks.load(null, null);
        ks.setKeyEntry("key", pair.getPrivate(), PASSWORD, new Certificate[]{cert});
        File file = tmp.newFile("jdk.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ks.store(out, PASSWORD);
        } finally {
            // System properties are JVM-wide, so they are cleared in finally even if storing
            // fails, keeping them out of later tests.
            for (String p : new String[]{"certProtectionAlgorithm", "keyProtectionAlgorithm", "macAlgorithm"})
                System.clearProperty("keystore.pkcs12." + p);
        }
        return file;
    }

    @Test
    public void readsTheJdksPkcs12AndWritesOneTheJdkReads() throws Exception {
        Object[] kc = keyAndCertificate();
        KeyPair pair = (KeyPair) kc[0];
        X509Certificate cert = (X509Certificate) kc[1];
        File file = jdkPfx(pair, cert);

        // The certificate read from the bags must re-encode to the JDK certificate's exact bytes.
        CertificateReader read = Pkcs12Signer.readCertificateFromPath(file.getPath(), PASSWORD);
        assertArrayEquals(cert.getEncoded(), read.getContents());
        PrivateKey key = Pkcs12Signer.readPrivateKeyFromPath(file.getPath(), PASSWORD);
        SafeContents bags = new SafeContents();
        // Opens the encrypted part by hand: find the EncryptedData content, decrypt it with the
        // password and decode the plaintext as bags, whose first must be the certificate bag.
        bags.decode(new EncryptedDataContentInfo(Pkcs12Signer.loadPfx(file.getPath()).getAuthenticatedSafe().findEncryptedData()).decrypt(PASSWORD));
        assertTrue(bags.getBag(0).getBagIdField().equals(Pkcs12Oids.certBag));
        // Equal PKCS#8 encodings show that the key was decrypted unchanged.
        assertArrayEquals(pair.getPrivate().getEncoded(), key.getEncoded());

        // Writes a new file from the key and certificate just read, then decodes it again to
        // inspect the MAC data.
        byte[] written = new Pfx(key, read, PASSWORD).getContents();
        Pfx writtenPfx = new Pfx();
        writtenPfx.decode(written);
        assertEquals(EncryptedDataContentInfo.ITERATIONS, writtenPfx.getMacData().getIterations().intValue()); // not 20
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The JDK checks the MAC and decrypts the bags while loading, so a bad MAC or unreadable
        // bag makes this step throw.
        ks.load(new ByteArrayInputStream(written), PASSWORD);
        String alias = ks.aliases().nextElement();
        assertEquals(cert, ks.getCertificate(alias));
        assertArrayEquals(pair.getPrivate().getEncoded(), ks.getKey(alias, PASSWORD).getEncoded());
    }

    @Test
    public void signPkcs7VerifiesWithBouncyCastle() throws Exception {
        Object[] kc = keyAndCertificate();
        X509Certificate cert = (X509Certificate) kc[1];
        CertificateReader reader = new CertificateReader();
        reader.decode(cert.getEncoded());
        byte[] data = "signed data".getBytes();
        byte[] signed = Pkcs12Signer.signPkcs7(reader, ((KeyPair) kc[0]).getPrivate(), data);
        // The signed bytes are parsed together with the original data so Bouncy Castle can
        // recompute the digest; the first signer is verified against the certificate.
        SignerInformation signer = new CMSSignedData(new CMSProcessableByteArray(data), signed).getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        assertEquals("2.16.840.1.101.3.4.2.1", signer.getDigestAlgOID()); // SHA-256, not the broken SHA-1
    }

    @Test
    public void wrongPasswordAndMissingFileFail() throws Exception {
        Object[] kc = keyAndCertificate();
        File file = jdkPfx((KeyPair) kc[0], (X509Certificate) kc[1]);
        try {
            // Any exception type counts as the expected failure.
            Pkcs12Signer.readPrivateKeyFromPath(file.getPath(), "wrong".toCharArray());
            fail("wrong password");
        } catch (Exception expected) {
        }
        try {
            // The file is never created inside the temporary folder.
            Pkcs12Signer.loadPfx(new File(tmp.getRoot(), "none.p12").getPath());
            fail("missing file");
        } catch (Exception expected) {
        }
    }
}
