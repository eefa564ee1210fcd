/*
 * Runs fingerprint authentication through FingerprintManagerCompat with a custom
 * FingerprintDialog, using a crypto object and public key from an IAlgorithmHelper. authenticate
 * stores the caller's callback, starts the sensor with a fresh CancellationSignal and shows the
 * dialog. Sensor events update the dialog tip and are forwarded to the callback, and the dialog
 * buttons report use-password or cancel. Dismissing the dialog cancels the signal, and cancelling
 * the signal dismisses the dialog, so either side ends both. canAuthenticate checks hardware and
 * enrolment and reports the outcome to a callback.
 */
package com.zentafen.biometric.fingerprint;

import android.app.Activity;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.zentafen.biometric.R;
import com.zentafen.biometric.fingerprint.bean.VerificationDialogStyleBean;
import com.zentafen.biometric.uitls.IAlgorithmHelper;
import com.zentafen.common.CommonUtils;

import java.security.KeyStoreException;
import java.security.PublicKey;

/**
 * Fingerprint on android M
 */
public class FingerprintAndrM implements IFingerprint {
    private static final String TAG = "FingerprintAndrM";

    private final IAlgorithmHelper algoImpl;
    /**
     * Built once in the constructor; if that fails, the exception is only printed and the field
     * stays null for every later authenticate call.
     */
    private FingerprintManagerCompat.CryptoObject cryptoObject;
    private FingerprintCallback fingerprintCallback;
    private FingerprintDialog fingerprintDialog;
    private CancellationSignal cancellationSignal;


    private static volatile FingerprintAndrM fingerprintAndrM;


    private FingerprintAndrM(IAlgorithmHelper algoImpl) {
        this.algoImpl = algoImpl;
        try {
            cryptoObject = algoImpl.getCryptObjectM();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Double-checked lazy singleton on the volatile field: only the first call's helper is used,
     * and later calls return that instance and ignore their argument.
     */
    public static FingerprintAndrM newInstance(IAlgorithmHelper algorithmHelper) {
        if (fingerprintAndrM == null) {
            synchronized (FingerprintAndrM.class) {
                if (fingerprintAndrM == null) {
                    fingerprintAndrM = new FingerprintAndrM(algorithmHelper);
                }
            }
        }
        return fingerprintAndrM;
    }

    public PublicKey getPublicKey() throws Exception {
        return algoImpl.getPublicKey();
    }

    @Override
    public void authenticate(Activity activity, VerificationDialogStyleBean verificationDialogStyleBean, FingerprintCallback fingerprintCallback) {
        Context context = activity.getApplicationContext();
        this.fingerprintCallback = fingerprintCallback;
        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
        cancellationSignal = new CancellationSignal();
        // The listener reads fingerprintDialog when the signal fires, not now, so it sees the
        // dialog assigned two lines below.
        cancellationSignal.setOnCancelListener(() -> fingerprintDialog.dismiss());
        fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, authenticationCallback, null);
        // The dialog is created after the sensor starts listening. Each authenticate call replaces
        // both the signal and dialog fields, so the callbacks act on the latest pair.
        fingerprintDialog = FingerprintDialog.newInstance().setActionListener(dialogActionListener).setDialogStyle(verificationDialogStyleBean);
        fingerprintDialog.show(activity.getFragmentManager(), TAG);
    }

    @Override
    public void deleteKeyPair() throws KeyStoreException {
        algoImpl.deleteKeyPair();
    }

    @Override
    public void onDestroy() {
        // With the callback cleared, the null checks in the dialog listener and in
        // onAuthenticationFailed drop those events; the dialog and signal are left untouched.
        fingerprintCallback = null;
    }

    @Override
    public boolean canAuthenticate(Context context, FingerprintCallback fingerprintCallback) {
        // Hardware is checked before enrolment, so a device without a sensor reports only
        // onHwUnavailable, never onNoneEnrolled.
        if (!FingerprintManagerCompat.from(context).isHardwareDetected()) {
            fingerprintCallback.onHwUnavailable();
            return false;
        }
        // 判断用户是否录入指纹
        if (!FingerprintManagerCompat.from(context).hasEnrolledFingerprints()) {
            fingerprintCallback.onNoneEnrolled();
            return false;
        }
        return true;
    }

    private final FingerprintDialog.OnDialogActionListener dialogActionListener = new FingerprintDialog.OnDialogActionListener() {

        @Override
        public void onUsepwd() {
            if (fingerprintCallback != null) {
                fingerprintCallback.onUsepwd();
            }
        }

        @Override
        public void onCancle() {
            if (fingerprintCallback != null) {
                fingerprintCallback.onCancel();
            }
        }

        @Override
        public void onDismiss() {
            // Cancelling fires the signal's listener, which dismisses the dialog again; on that
            // second onDismiss the signal is already cancelled, so the isCanceled check ends the
            // cycle.
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }
        }
    };


    private FingerprintManagerCompat.AuthenticationCallback authenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            //show error to fingerprint dialog
            if (errMsgId != 5) {
                //not show cancel errInfo
                fingerprintDialog.setTip(errString.toString(), R.color.lib_device_color_FF5555);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            //show help info
            fingerprintDialog.setTip(helpString.toString(), R.color.lib_device_color_FF5555);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            //show to verify success to fingerprint dialog
            fingerprintDialog.setTip(CommonUtils.getCommonApp().getString(R.string.lib_device_verify_success), R.color.lib_device_color_82C785);

            // A failure to read the public key is only printed, so the callback is skipped but the
            // dialog is still dismissed below.
            try {
                fingerprintCallback.onSucceededByM(result, getPublicKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fingerprintDialog.dismiss();
        }

        @Override
        public void onAuthenticationFailed() {
            // A non-matching finger does not end the session: the dialog stays open with a failure
            // tip and the sensor keeps listening.
            super.onAuthenticationFailed();
            // show to verify failed to fingerprint dialog
            fingerprintDialog.setTip(CommonUtils.getCommonApp().getString(R.string.lib_device_verify_failed), R.color.lib_device_color_FF5555);
            if (fingerprintCallback != null) {
                fingerprintCallback.onFailed();
            }
        }
    };
}
