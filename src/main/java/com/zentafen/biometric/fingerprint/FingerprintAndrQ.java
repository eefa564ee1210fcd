/*
 * Runs biometric authentication through the platform BiometricPrompt, using a crypto object and
 * public key from an IAlgorithmHelper and the system's own dialog instead of a custom one.
 * authenticate builds the prompt from the style bean, falling back to string resources when the
 * title or cancel text is empty. It retries creating the crypto object if the constructor failed,
 * and reports onFailed without showing anything if the object is still missing. Results reach the
 * stored callback from the prompt callback. canAuthenticate maps the BiometricManager status for
 * weak biometrics onto the callback.
 */
package com.zentafen.biometric.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.BiometricManager;

import com.zentafen.biometric.R;
import com.zentafen.biometric.fingerprint.bean.VerificationDialogStyleBean;
import com.zentafen.biometric.uitls.IAlgorithmHelper;

import java.security.KeyStoreException;
import java.security.PublicKey;

/**
 * Fingerprint on android P
 */
public class FingerprintAndrQ implements IFingerprint {

    private static final String TAG = "FingerprintAndrQ";

    private final IAlgorithmHelper algoImpl;
    private BiometricPrompt.CryptoObject cryptoObject;
    private FingerprintCallback fingerprintCallback;

    private static volatile FingerprintAndrQ fingerprintAndrQ;


    private FingerprintAndrQ(IAlgorithmHelper algoImpl) {
        this.algoImpl = algoImpl;
        // A failure here is only printed and leaves cryptoObject null until authenticate
        // tries again.
        try {
            cryptoObject = algoImpl.getCryptObjectP();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton as in the M variant: the first helper passed is kept, and later arguments are
     * ignored.
     */
    public static FingerprintAndrQ newInstance(IAlgorithmHelper algorithmHelper) {
        if (fingerprintAndrQ == null) {
            synchronized (FingerprintAndrQ.class) {
                if (fingerprintAndrQ == null) {
                    fingerprintAndrQ = new FingerprintAndrQ(algorithmHelper);
                }
            }
        }
        return fingerprintAndrQ;
    }

    private PublicKey getPublicKey() throws Exception {
        return algoImpl.getPublicKey();
    }

    @Override
    public void authenticate(Activity activity, VerificationDialogStyleBean verificationDialogStyleBean, FingerprintCallback fingerprintCallback) {
        Context context = activity.getApplicationContext();
        // Stored in the field so that the prompt callback, the negative button and the
        // cancellation listener, which all read the field at run time, report to the latest
        // caller.
        this.fingerprintCallback = fingerprintCallback;

        String title = TextUtils.isEmpty(verificationDialogStyleBean.getTitle()) ? context.getString(R.string.lib_device_fingerprint_verification)
                : verificationDialogStyleBean.getTitle();

        String cancelText = TextUtils.isEmpty(verificationDialogStyleBean.getCancelBtnText()) ? context.getString(R.string.lib_device_cancel)
                : verificationDialogStyleBean.getCancelBtnText();


        // the negative button's executor reports the cancel itself instead of running the click listener
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setNegativeButton(cancelText, runnable -> {
                    Log.d(TAG, "authenticate: cancelText = " + cancelText);
                    this.fingerprintCallback.onCancel();
                }, (dialog, which) -> Log.d(TAG, "authenticate: setNegativeButton"));

        // 副标题
        if (!TextUtils.isEmpty(verificationDialogStyleBean.getSubTitle())) {
            builder.setSubtitle(verificationDialogStyleBean.getSubTitle());
        }
        // 描述
        if (!TextUtils.isEmpty(verificationDialogStyleBean.getDescription())) {
            builder.setDescription(verificationDialogStyleBean.getDescription());
        }
        // Without confirmation the prompt can finish as soon as a passive biometric is recognised,
        // with no extra tap.
        builder.setConfirmationRequired(false);

        BiometricPrompt biometricPrompt = builder.build();

        //add cancellationSignal callback
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Created per call and passed only to the prompt; when it is cancelled, the listener
        // reports onCancel through the current callback.
        cancellationSignal.setOnCancelListener(() -> {
            Log.d(TAG, "authenticate: cancellationSignal");
            this.fingerprintCallback.onCancel();
        });

        if (cryptoObject == null) {
            try {
                cryptoObject = algoImpl.getCryptObjectP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The prompt is built before this check but never shown when the crypto object is
        // unavailable; the caller gets onFailed instead.
        if (cryptoObject == null) {
            fingerprintCallback.onFailed();
            return;
        }
        // The main executor makes every prompt callback run on the UI thread.
        biometricPrompt.authenticate(cryptoObject, cancellationSignal, context.getMainExecutor(), authenticationCallback);
    }

    @Override
    public void deleteKeyPair() throws KeyStoreException {
        algoImpl.deleteKeyPair();
    }

    @Override
    public void onDestroy() {
        fingerprintCallback = null;
    }

    @Override
    public boolean canAuthenticate(Context context, FingerprintCallback fingerprintCallback) {
        // Only a zero status returns true; every other status reports to the callback and returns
        // false, and unlisted codes are treated like missing hardware.
        int isSupportedResult = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        if (isSupportedResult == 0) {
            return true;
        } else if (isSupportedResult == 11) {
            fingerprintCallback.onNoneEnrolled();
        } else if (isSupportedResult == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE || isSupportedResult == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
            //hardware not detected or unavailable
            fingerprintCallback.onHwUnavailable();
        } else {
            fingerprintCallback.onHwUnavailable();
        }
        return false;
    }


    private final BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {

        //report a user cancel
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // Only the two listed error codes reach the callback, as onCancel; any other error
            // ends the prompt without notifying the caller.
            if (fingerprintCallback != null && (errMsgId == 5 || errMsgId == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED)) {
                fingerprintCallback.onCancel();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (fingerprintCallback != null) {
                try {
                    // If the public key cannot be read, the exception is only printed and the
                    // caller receives no result for this attempt.
                    fingerprintCallback.onSucceededByP(result, getPublicKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // Called for a rejected biometric while the prompt stays open, so onFailed can arrive
            // several times in one session.
            super.onAuthenticationFailed();
            if (fingerprintCallback != null) {
                fingerprintCallback.onFailed();
            }
        }
    };
}
