package com.zentafen.biometric.fingerprint;

import android.hardware.biometrics.BiometricPrompt;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.PublicKey;

/**
 * Shared by both fingerprint paths: the M path calls onSucceededByM and onUsepwd, the P path
 * onSucceededByP, and either may call the rest.
 */
public interface FingerprintCallback {

    void onSucceededByM(FingerprintManagerCompat.AuthenticationResult authenticationResult, PublicKey publicKey);     // 指纹识别成功

    void onNoneEnrolled(); //No fingerprint enrolled

    void onHwUnavailable(); // hardware unavailable

    void onFailed(); // fingerprint recognition failed

    void onUsepwd(); // Try other ways

    void onCancel(); // cancel

    /**
     * android P  识别成功
     */
    void onSucceededByP(BiometricPrompt.AuthenticationResult result, PublicKey publicKey);

}
