/*
 * The constructor does all the work: build hands it the builder, and it checks the Android
 * version, picks the key helper and the prompt implementation, then starts authentication only if
 * canAuthenticate agrees. Results go straight to the builder's callback. The manager keeps only
 * the chosen implementation, so that onDestroy can reach it.
 */
package com.zentafen.biometric.fingerprint;

import android.app.Activity;

import com.zentafen.IDeviceMgr;
import com.zentafen.biometric.fingerprint.bean.VerificationDialogStyleBean;
import com.zentafen.biometric.uitls.AndrVersionUtil;
import com.zentafen.biometric.uitls.IAlgorithmHelper;
import com.zentafen.biometric.uitls.PkiAlgoImpl;
import com.zentafen.biometric.uitls.RsaSignHelperImpl;

/**
 * Starts a fingerprint verification. With a device manager the prompt unlocks the keystore key
 * that wraps the device PIN (PkiAlgoImpl); without one it unlocks a keystore signing key
 * (RsaSignHelperImpl). BiometricPrompt is used from Android P on when enabled, else
 * FingerprintManagerCompat with FingerprintDialog.
 */
public class FingerprintVerifyManager {
    private final IFingerprint fingerprint;

    private FingerprintVerifyManager(Builder builder) {
        // Below Android M no implementation is made and the callback hears onHwUnavailable at
        // once, so callback must be set before build. The null field also makes onDestroy do
        // nothing.
        if (!AndrVersionUtil.isAboveAndrM()) {
            fingerprint = null;
            builder.callback.onHwUnavailable();
            return;
        }
        // A set device manager selects a PkiAlgoImpl built around it; otherwise the shared
        // RsaSignHelperImpl instance is used.
        IAlgorithmHelper algorithmHelper = builder.deviceMgr != null ? new PkiAlgoImpl(builder.deviceMgr) : RsaSignHelperImpl.getInstance();
        // The P path needs both the enableAndroidP flag and Android P or later; if either is
        // missing, the M path is used.
        fingerprint = builder.enableAndroidP && AndrVersionUtil.isAboveAndrP()
                ? FingerprintAndrQ.newInstance(algorithmHelper) : FingerprintAndrM.newInstance(algorithmHelper);
        if (fingerprint.canAuthenticate(builder.context, builder.callback)) {
            // Texts that were never set reach the style bean as null, and usepwdVisible defaults
            // to false.
            fingerprint.authenticate(builder.context, new VerificationDialogStyleBean(builder.title, builder.subTitle,
                    builder.description, builder.cancelBtnText, builder.usepwdVisible), builder.callback);
        }
    }

    /**
     * Stops results from reaching the callback.
     */
    public void onDestroy() {
        if (fingerprint != null) {
            fingerprint.onDestroy();
        }
    }

    public static class Builder {
        private final Activity context;
        private IDeviceMgr deviceMgr;
        private String title;
        private String subTitle;
        private String description;
        private String cancelBtnText;
        private boolean usepwdVisible;
        /**
         * False by default, so the M path is used unless the caller opts in.
         */
        private boolean enableAndroidP;
        private FingerprintCallback callback;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder deviceMgr(IDeviceMgr deviceMgr) {
            this.deviceMgr = deviceMgr;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder cancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
            return this;
        }

        public Builder usepwdVisible(boolean usepwdVisible) {
            this.usepwdVisible = usepwdVisible;
            return this;
        }

        public Builder enableAndroidP(boolean enableAndroidP) {
            this.enableAndroidP = enableAndroidP;
            return this;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Starts the verification; the outcome arrives through the callback.
         */
        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
