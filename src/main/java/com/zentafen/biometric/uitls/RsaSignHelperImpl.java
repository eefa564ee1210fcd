/*
 * Provides a SHA256withRSA Signature initialised for signing with a key from the Android key
 * store, wrapped in a crypto object for either biometric API, and the matching public key. The key
 * pair under its alias is loaded when present and generated otherwise. The Signature and key pair
 * are cached on the instance, and a lazily created shared instance is available through
 * getInstance alongside the public constructor.
 */
package com.zentafen.biometric.uitls;

import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.util.Enumeration;

/**
 * 签名处理类
 */
public class RsaSignHelperImpl implements IAlgorithmHelper {
    private final static String TAG = "RsaSignHelperImpl";
    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile RsaSignHelperImpl singleton;
    private Signature signature;
    private KeyStore _keystore;
    private KeyPair keyPair;
    private static final String DEFAULT_ALGORITHMS = "SHA256withRSA";
    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    private static final String alias = "com.zentafen.fido.SignHelper";

    public RsaSignHelperImpl() {
        try {
            _keystore = KeyStore.getInstance(KEYSTORE_NAME);
            _keystore.load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    static public RsaSignHelperImpl getInstance() {
        if (singleton == null) {
            synchronized (RsaSignHelperImpl.class) {
                if (singleton == null) {
                    singleton = new RsaSignHelperImpl();
                }
            }
        }
        return singleton;
    }


    private Signature createSignature() throws Exception {
        // A cached Signature is returned as is, so the key store is read at most once per instance
        // after success.
        if (signature != null) return signature;
        KeyStore.Entry entry = _keystore.getEntry(alias, null);
        PrivateKey privateKey;
        if (entry != null) {
            // For any other entry type null is returned and nothing is cached, so each later call
            // checks again.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                Log.w(TAG, "Not an instance of a PrivateKeyEntry");
                return null;
            }
            privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            // The public key comes from the certificate stored with the entry.
            PublicKey publicKey = _keystore.getCertificate(alias).getPublicKey();
            keyPair = new KeyPair(publicKey, privateKey);
        } else {
            //自行生成(没获取到)
            KeyPairGenerator keyPairGenerator = KeyPairGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_NAME);
            // User authentication is required, so signing depends on the prompt succeeding.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setDigests(KeyProperties.DIGEST_SHA256,
                            KeyProperties.DIGEST_SHA512)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(true)
                    .build());
            // Generation stores the pair under the alias, so a later instance takes the load
            // branch above.
            keyPair = keyPairGenerator.generateKeyPair();
            privateKey = keyPair.getPrivate();
        }
        // SHA256withRSA matches the SHA-256 digest and PKCS#1 signature padding allowed in the
        // generation spec.
        signature = Signature.getInstance(DEFAULT_ALGORITHMS);
        signature.initSign(privateKey);
        return signature;
    }

    @Override
    public FingerprintManagerCompat.CryptoObject getCryptObjectM() throws Exception {
        Signature signature = createSignature();
        return new FingerprintManagerCompat.CryptoObject(signature);
    }

    @Override
    public BiometricPrompt.CryptoObject getCryptObjectP() throws Exception {
        Signature signature = createSignature();
        return new BiometricPrompt.CryptoObject(signature);
    }

    @Override
    public PublicKey getPublicKey() {
        // Needs an earlier getCryptObjectM or getCryptObjectP call, since keyPair is set only
        // inside createSignature.
        return keyPair.getPublic();
    }

    @Override
    public void deleteKeyPair() throws KeyStoreException {
        // The entry is removed from the store, but the cached Signature and keyPair stay on the
        // instance.
        if (_keystore != null) {
            _keystore.deleteEntry(alias);
        }
    }

    /**
     * Scans the aliases in order and returns true at the first exact match, logging each
     * non-matching alias seen before it.
     */
    private boolean getAliases(String aliasName)  throws  KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException{
        boolean hasAlias = false;
        Log.d(TAG, "getAliases1: " + aliasName);
        Enumeration<String> aliases=_keystore.aliases();
        while (aliases.hasMoreElements()){
            String current = aliases.nextElement();
            if(aliasName.equals(current)){
                hasAlias=true;
                break;
            }
            Log.d(TAG, "getAliases2: " + current);
        }
        return hasAlias;
    }
}
