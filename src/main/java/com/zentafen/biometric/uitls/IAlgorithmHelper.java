/*
 * Contract for a key-store-backed crypto helper: it yields a crypto object for the
 * FingerprintManagerCompat path and one for the platform BiometricPrompt path, exposes a public
 * key, and removes its key pair.
 */
package com.zentafen.biometric.uitls;

import android.hardware.biometrics.BiometricPrompt;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStoreException;
import java.security.PublicKey;

/**
 * Function: 加密算法接口
 */
public interface IAlgorithmHelper {
    /**
     * Interface fields are implicitly static and final; PkiAlgoImpl hides this alias with its own.
     */
    String alias = "com.zentafen.fido.SignHelper";

    String provider = "AndroidKeyStore";

    FingerprintManagerCompat.CryptoObject getCryptObjectM() throws Exception;

    BiometricPrompt.CryptoObject getCryptObjectP() throws Exception;

    PublicKey getPublicKey() throws Exception;

    void deleteKeyPair() throws KeyStoreException;
}
