/*
 * Declares the fingerprint contract: a capability check and an authentication call that both
 * report through a FingerprintCallback, plus teardown and key-pair removal.
 */
package com.zentafen.biometric.fingerprint;

import android.app.Activity;
import android.content.Context;

import com.zentafen.biometric.fingerprint.bean.VerificationDialogStyleBean;

import java.security.KeyStoreException;

/**
 * IFingerprint接口
 */
public interface IFingerprint {

    boolean canAuthenticate(Context context, FingerprintCallback callback);

    void authenticate(Activity activity, VerificationDialogStyleBean styleBean, FingerprintCallback fpCallback);

    void onDestroy();

    void deleteKeyPair() throws KeyStoreException;
}
