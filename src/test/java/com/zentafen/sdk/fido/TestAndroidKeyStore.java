/*
 * Registers JCA providers named AndroidKeyStore and AndroidKeyStoreBCWorkaround, so code that asks
 * for those names under Robolectric gets working RSA keys and ciphers. Generator makes each key
 * pair and files it, with a certificate, in the static ENTRIES map. Store reads and writes that
 * same map, so a key made through KeyPairGenerator is found again through
 * KeyStore.getInstance("AndroidKeyStore"). RsaCipher hands every call to the JDK's RSA cipher.
 * install must run before any of these lookups.
 */
package com.zentafen.sdk.fido;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Test stand-in for the device's AndroidKeyStore JCA providers, which Robolectric lacks: an
 * in-memory key store whose RSA key pairs (self-signed certificate) come from the JDK.
 */
public class TestAndroidKeyStore {
    /**
     * Keyed by alias and shared by every Generator and Store instance; entries stay for as long as
     * the class is loaded, unless deleted.
     */
    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new HashMap<>();

    public static void install() {
        // A second call returns here, so providers are not added twice.
        if (Security.getProvider("AndroidKeyStore") != null) return;
        // The empty braces make an anonymous subclass, because Provider's constructors are
        // protected.
        Provider store = new Provider("AndroidKeyStore", "1", "test") {
        };
        // JCA creates the named class by reflection through its public no-argument constructor,
        // which is why these classes are public and static.
        store.put("KeyStore.AndroidKeyStore", Store.class.getName());
        store.put("KeyPairGenerator.RSA", Generator.class.getName());
        Security.addProvider(store);
        Provider cipher = new Provider("AndroidKeyStoreBCWorkaround", "1", "test") {
        };
        cipher.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
        // addProvider appends to the end of the provider list, so lookups that name no provider
        // still reach the JDK's providers first.
        Security.addProvider(cipher);
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private String alias;

        /**
         * The key size is ignored; generateKeyPair always makes 2048-bit keys.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec other than KeyGenParameterSpec fails this cast with a ClassCastException.
            // If initialize is never called with a spec, alias stays null.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps the lookup from landing on this provider's own
                // KeyPairGenerator.RSA.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair keyPair = generator.generateKeyPair();
                X500Name name = new X500Name("CN=" + alias);
                // The certificate is self-signed: issuer and subject are both CN=alias, the serial
                // is 1, and it is valid from now until 86400000 ms later (24 hours). It is signed
                // with SHA256withRSA using the new private key.
                Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                        BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, keyPair.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
                // Generating again under the same alias replaces the earlier entry.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(keyPair.getPrivate(), new Certificate[]{cert}));
                return keyPair;
            } catch (Exception e) {
                // Checked exceptions are wrapped, because generateKeyPair cannot declare them.
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            // The protection parameter is ignored, and an unknown alias gives null.
            return ENTRIES.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getPrivateKey() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificate() : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Creation dates are not kept.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The password is ignored, and a key that is not a PrivateKey fails the cast.
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Only PrivateKey entries can be stored; raw key bytes and certificate-only entries
            // are refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a private-key entry, so this matches engineContainsAlias, and
            // engineIsCertificateEntry is always false.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** RSA/ECB/PKCS1Padding over the keystore's keys, done by the JDK. */
    public static class RsaCipher extends CipherSpi {
        private final Cipher cipher;

        public RsaCipher() throws Exception {
            // The transformation is fixed here, so mode and padding requests below are accepted
            // and ignored.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            // RSA in ECB mode uses no IV and no algorithm parameters.
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
            // Any parameters are dropped, and the cipher starts the same way as without them.
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }
}
