/*
 * Keeps short strings encrypted in app-private files named "<alias>_store", using an RSA key pair
 * held in the Android Keystore under the same alias. saveInfo and getInfo both call initAlias
 * first, which deletes an expired pair and generates a new one when none exists, so a stored file
 * is only readable while its key lives. Encryption uses the public key, so saving never needs the
 * user, while the PIN pair's private key needs user authentication. That is why getPinInfo takes a
 * cipher the caller has already initialised instead of building one. The shared keyStore is loaded
 * once when the class initialises.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.icu.util.Calendar;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.zentafen.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeystoreUtils {
    private static final String TAG = "KeystoreUtils";

    private static final String pinAlias = "com.zentafen.fido.PkiHelper";

    /**
     * Null when the static block fails to get or load the store; saveInfo and getInfo check this
     * and return false or "" without touching any file.
     */
    private static KeyStore keyStore;

    static {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore takes no stream or password, so load(null) only opens it.
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving works without a prompt because only the public key is used; reading the value back
     * goes through getPinInfo.
     */
    public static boolean savePinInfo(Context context, String plainText) {
        return saveInfo(context, pinAlias, plainText);
    }

    public static boolean saveInfo(Context context, String alias, String plainText) {
        if (keyStore == null) {
            return false;
        }
        String filesDirectory = context.getFilesDir().getAbsolutePath();
        // For pinAlias this is "<filesDir>/com.zentafen.fido.PkiHelper_store". getInfo and getPinInfo
        // must build the same path.
        String encryptedDataFilePath = filesDirectory + File.separator + alias + "_store";
        Log.v(TAG, "plainText = " + plainText.length());
        Log.v(TAG, "filesDirectory = " + filesDirectory);
        Log.v(TAG, "encryptedDataFilePath = " + encryptedDataFilePath);
        try {
            // Must run before getEntry: it creates the pair on first use, so the cast below does
            // not meet a missing entry. If it replaces an expired pair, files written under the
            // old key can no longer be decrypted.
            initAlias(alias);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
            // Both directions use this transformation and provider so the bytes written here
            // decrypt in getInfo and getPinInfo. A 2048-bit key with PKCS#1 padding holds at most
            // 245 bytes in one block.
            Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Opening without append replaces any earlier value saved for this alias.
            CipherOutputStream cipherOutputStream = new CipherOutputStream(new FileOutputStream(encryptedDataFilePath), inputCipher);
            cipherOutputStream.write(plainText.getBytes(StandardCharsets.UTF_8));
            // Closing the stream finishes the cipher, so the ciphertext reaches the file only
            // here.
            cipherOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when the store is unavailable, the file is missing, or decryption fails. The PIN's
     * key requires user authentication, so for pinAlias using the private key throws and ends here.
     */
    public static String getInfo(Context context, String alias) {
        if (keyStore == null) {
            return "";
        }

        String encryptedDataFilePath = context.getFilesDir().getAbsolutePath() + File.separator + alias + "_store";
        try {
            initAlias(alias);
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            output.init(Cipher.DECRYPT_MODE, privateKey);
            try (CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(encryptedDataFilePath), output)) {
            // Data decrypted from one 2048-bit block is at most 245 bytes, well under this buffer.
            byte[] bytes = new byte[1000];
            int length = 0;
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                bytes[length] = (byte) nextByte;
                length++;
            }
            // Reverses the UTF-8 encoding used by saveInfo.
            String roundTrippedString = new String(bytes, 0, length, StandardCharsets.UTF_8);
            return roundTrippedString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The cipher must already be in DECRYPT_MODE with the pinAlias private key. Unlike getInfo,
     * this returns null rather than "" when the file is missing or reading fails, and it neither
     * checks keyStore nor calls initAlias.
     */
    public static String getPinInfo(Cipher output) {
        String encryptedDataFilePath = CommonUtils.getCommonApp().getFilesDir().getAbsolutePath() + File.separator
                + pinAlias + "_store";
        File file = new File(encryptedDataFilePath);
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                CipherInputStream cipherInputStream = new CipherInputStream(fis, output);
                byte[] bytes = new byte[1000];
                int length = 0;
                // The body always returns, so this loop runs once.
                while (true) {
                    try {
                        int nextByte;
                        while ((nextByte = cipherInputStream.read()) != -1) {
                            bytes[length] = (byte) nextByte;
                            length++;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    return new String(bytes, 0, length, StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static void initAlias(String alias) throws Exception {
        int mBefore = keyStore.size();
        Log.d(TAG, "storeExistingKey: " + "mBefore=" + mBefore);
        for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); )
            Log.d(TAG, "storeExistingKey: " + "alis=" + aliases.nextElement());
        // An expired pair is deleted so the next block regenerates it with a fresh one-year
        // window.
        if (keyStore.containsAlias(alias) && isExpired(alias)) {
            keyStore.deleteEntry(alias);
        }
        if (!keyStore.containsAlias(alias)) {
            Log.d(TAG, "storeExistingKey: " + keyStore.containsAlias(alias));
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The new key is valid from now until the same moment one year later, the end date
            // that isExpired reads back.
            end.add(Calendar.YEAR, 1);
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings("PKCS1Padding")
                    .setKeySize(2048)
                    .setKeyValidityStart(start.getTime())
                    .setKeyValidityEnd(end.getTime())
                    .setCertificateSubject(new X500Principal("CN=test"))
                    .setCertificateSerialNumber(BigInteger.ONE)
                    // Only the PIN's key waits for the fingerprint: getPinInfo gets its cipher
                    // from the prompt, while getInfo has no prompt to pass.
                    .setUserAuthenticationRequired(pinAlias.equals(alias))
                    .build();
            // generateKeyPair stores the pair in the Android Keystore under alias, which is why
            // nothing is kept from kp.
            kpg.initialize(spec);
            KeyPair kp = kpg.generateKeyPair();

            Log.i(TAG, kp.toString());

        }
        Log.v(TAG, "Before = " + mBefore + " After = " + keyStore.size());
    }

    private static boolean isExpired(String alias) throws Exception {
        // Keystore private keys can't be exported, so KeyInfo is read through the Keystore's
        // KeyFactory rather than from the key's bytes.
        PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
        KeyInfo info = KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore").getKeySpec(key, KeyInfo.class);
        Date end = info.getKeyValidityForConsumptionEnd();
        // A null end date means no limit, so such a key never counts as expired.
        return end != null && end.before(new Date());
    }
}
