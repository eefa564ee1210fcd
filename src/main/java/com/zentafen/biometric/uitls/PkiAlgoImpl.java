/*
 * Builds an RSA cipher bound to an Android key store key pair that requires user authentication,
 * and hands it out wrapped in a crypto object for either biometric API. On first creation it also
 * checks shared preferences: when the entry is empty it asks the IDeviceMgr to generate a key pair
 * with a 10-character random string, encrypts that string with the store's public key and saves
 * the Base64 result; otherwise it activates the device with a fixed id. The cipher is cached on
 * the instance and is returned initialised for decryption with the private key.
 */
package com.zentafen.biometric.uitls;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.RandomUtils;
import com.zentafen.common.utils.SharedPreferencesUtil;
import com.zentafen.common.utils.ToastUtils;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.crypto.Cipher;

/**
 * 直接加密token的方式
 */
public class PkiAlgoImpl implements IAlgorithmHelper {
    private final static String TAG = "PkiAlgoImpl";
    private Cipher cipher;
    private KeyStore keyStore;
    /**
     * This private alias hides the interface constant, so this class uses a different key store
     * entry from RsaSignHelperImpl.
     */
    private static final String alias = "com.zentafen.fido.PkiHelper";

    private IDeviceMgr deviceMgr;

    /**
     * Loading with null opens the Android key store; exceptions are only printed, so keyStore may
     * be null or unloaded when createCipher later runs.
     */
    public PkiAlgoImpl(IDeviceMgr deviceMgr) {
        try {
            this.deviceMgr = deviceMgr;
            keyStore = KeyStore.getInstance(provider);
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private Cipher createCipher() throws Exception {
        // Once a cipher exists, the key generation and preference and device steps below do not
        // run again for this instance.
        if (cipher != null) return cipher;

        // Aliases are only logged here; nothing depends on this loop.
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            Log.d(TAG, "storeExistingKey: alis=" + aliases.nextElement());
        }
        // A key pair is generated only when the alias is absent; an existing one is reused.
        if (!keyStore.containsAlias(alias)) {
            Log.d(TAG, "storeExistingKey: " + keyStore.containsAlias(alias));
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // Requiring user authentication ties use of the private key to a successful prompt
            // that carries this cipher as its crypto object.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true);


            // setInvalidatedByBiometricEnrollment exists only from API 24, so on older releases
            // the key survives new enrollments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }

            keyPairGenerator.initialize(builder.build());
            Log.i(TAG, keyPairGenerator.generateKeyPair().toString());
        }
        // The cast assumes the entry under this alias is a private key entry.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
        PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
        PrivateKey privateKey = privateKeyEntry.getPrivateKey();
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");

        //创建密钥对
        String sharedPreferences = SharedPreferencesUtil.getString("com.zentafen.fido");
        // An absent or empty preference marks the first run, when the device key pair is created.
        if (TextUtils.isEmpty(sharedPreferences)) {
            String p = RandomUtils.generateString(10);
            ResultBean resultBean = deviceMgr.genKeypair("1", p, "com.zentafen.fido");
            // Both success and a non-null result object are needed before the random string is
            // encrypted and stored.
            if (resultBean.isSuccess() && resultBean.getResultObj() != null) {
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] bytes = cipher.doFinal(p.getBytes());
                String encodeToString = Base64Utils.encodeToString(bytes);
                SharedPreferencesUtil.put("com.zentafen.fido", encodeToString);
            } else {
                // On failure only a toast is shown and the preference stays empty, so a later new
                // instance tries again.
                ToastUtils.showShort("创建密钥对失败");
            }
        } else {
            // The 17-byte constant encodes to 24 Base64 characters, so taking the first 12 cannot
            // fail and the id is the same on every call.
            String encodeToString = Base64Utils.encodeToString("com.zentafen.fido".getBytes());
            String keypairIdNum = "fido_" + encodeToString.substring(0, 12);
            deviceMgr.activeDevice(keypairIdNum);
        }
        // This must come after the encrypt branch above, which reinitialises the same cipher; the
        // caller receives it in decrypt mode.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher;
    }


    @Override
    public FingerprintManagerCompat.CryptoObject getCryptObjectM() throws Exception {
        cipher = createCipher();
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    @Override
    public BiometricPrompt.CryptoObject getCryptObjectP() throws Exception {
        cipher = createCipher();
        return new BiometricPrompt.CryptoObject(cipher);
    }

    @Override
    public void deleteKeyPair() throws KeyStoreException {
        // Only this class's alias is deleted; a cached cipher stays on the instance.
        if (keyStore != null) {
            keyStore.deleteEntry(alias);
        }
    }

    @Override
    public PublicKey getPublicKey() throws Exception {
        // Always returns null.
        return null;
    }


}
