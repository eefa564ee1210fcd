/*
 * Builds in memory a self-signed 2048-bit RSA certificate for a given CN and stores key and
 * certificate in a password-protected PKCS#12 blob. The importAndSelect overloads write that blob
 * to user.pfx in a given directory, import it into a device manager, and select its container as
 * the current one. The three-argument overload returns the import result and lets the caller type
 * any password. The two-argument overload types the build password and throws when the import
 * fails.
 */
package com.zentafen.kzt.smf;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.CertDeviceBean;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

/** A self-signed RSA signing certificate and its PKCS#12 file, as a user would import. */
public class TestPfx {
    /**
     * The key pair and certificate are kept so that tests can check exported bytes and signatures
     * against them.
     */
    public final KeyPair keyPair;
    public final X509Certificate cert;
    /**
     * The complete PKCS#12 file, protected by password.
     */
    public final byte[] pfx;

    /**
     * The password the file was built with, used by the two-argument importAndSelect.
     */
    private final String password;

    public TestPfx(String cn, String password) throws Exception {
        this.password = password;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048 bits is the RSA key size.
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        // Subject and issuer are the same name, which makes the certificate self-signed.
        X500Name name = new X500Name("CN=" + cn);
        // The current time in milliseconds is used both as the serial and as the base of the
        // validity period.
        long now = System.currentTimeMillis();
        // Validity starts a minute before now and ends 86400000 ms (24 h) later; the critical key
        // usage allows signatures and key encipherment, and the certificate is signed with its own
        // private key using SHA256withRSA.
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 60000), new Date(now + 86400000L), name, keyPair.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        // The keystore is taken from the Bouncy Castle provider explicitly, rather than whichever
        // PKCS12 implementation the JVM would pick.
        KeyStore store = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        // Loading with nulls creates an empty keystore; a KeyStore must be loaded before entries
        // can be set.
        store.load(null, null);
        // The entry alias is "key"; it holds the private key and its chain of one certificate,
        // under the same password as the file.
        store.setKeyEntry("key", keyPair.getPrivate(), password.toCharArray(), new Certificate[]{cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password.toCharArray());
        pfx = out.toByteArray();
    }

    /**
     * Imports the file into the device as the certificate manager does, and makes its container
     * the current one as choosing it in the certificate list does.
     */
    public ResultBean importAndSelect(IDeviceMgr deviceMgr, File dir, String typedPassword) throws Exception {
        // The file name is always the same, so each call overwrites the last file.
        File file = new File(dir, "user.pfx");
        Files.write(file.toPath(), pfx);
        // The typed password may differ from the build password, which is how the error test gets
        // a failed import.
        ResultBean imported = deviceMgr.importPfxCert(file.getPath(), typedPassword);
        // A failed import skips selection and just returns its result.
        if (imported.isSuccess()) {
            // The first listed certificate is the one selected.
            CertInfoBean listed = deviceMgr.getCertList().getResultObj().get(0);
            // Key type, application name and container name are copied from the listed certificate
            // into the selection bean.
            CertDeviceBean.StrJsonBean selected = new CertDeviceBean.StrJsonBean();
            selected.setKeyType(listed.getCertType());
            selected.setAppName(listed.getAppName());
            selected.setConName(listed.getContainerName());
            deviceMgr.activeDevice(selected);
        }
        // The import result is returned whether or not it succeeded.
        return imported;
    }

    public void importAndSelect(IDeviceMgr deviceMgr, File dir) throws Exception {
        // Types the password the file was built with.
        ResultBean imported = importAndSelect(deviceMgr, dir, password);
        if (!imported.isSuccess()) {
            // A failed import here stops the test with the device's error message.
            throw new AssertionError(imported.getError());
        }
    }
}
