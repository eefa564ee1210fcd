/*
 * Launch screen that wires each button in activity_start to a demo feature. The buttons open the
 * uikit welcome flow, open the gesture-password verify and setup screens, generate a key pair
 * through CertSdkApi's device manager, run a fingerprint check, and open CommonActivity on its
 * NSAG login fragment. All work happens in click listeners registered once in onCreate. Nothing is
 * kept between clicks except the activity reference that the fingerprint builder uses.
 */
package com.drabevel;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zentafen.biometric.fingerprint.FingerprintCallback;
import com.zentafen.biometric.fingerprint.FingerprintVerifyManager;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.sso.R;
import com.drabevel.demo.activity.CommonActivity;
import com.drabevel.demo.activity.WelcomeActivity;
import com.drabevel.demo.utils.CertSdkApi;
import com.drabevel.uikit.activity.KGestureSettingActivity;
import com.drabevel.uikit.activity.KGestureVerifyActivity;

import java.security.PublicKey;

public class StartActivity extends AppCompatActivity {

    private static final String FIDO_TAG = "fido_test";
    private static final String TAG = "StartActivity";
    /**
     * A plain reference to this activity, passed to the fingerprint builder from inside the click
     * lambda.
     */
    private final Activity activity = this;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or every lookup would return
        // null.
        setContentView(R.layout.activity_start);
        findViewById(R.id.uikit).setOnClickListener((v) -> {
            WelcomeActivity.start(StartActivity.this);
        });
        findViewById(R.id.webui).setOnClickListener(v -> {
        });

        findViewById(R.id.btn_pki).setOnClickListener(v -> {
        });

        findViewById(R.id.btn_gesture_verify).setOnClickListener(v -> {
            KGestureVerifyActivity.start(StartActivity.this);
        });

        findViewById(R.id.btn_gesture_set).setOnClickListener(v -> {
            KGestureSettingActivity.start(StartActivity.this);
        });
        findViewById(R.id.btn_fido_register).setOnClickListener(v -> {
            // Called directly from the click handler on the UI thread, with fixed literal
            // arguments.
            CertSdkApi.getInstance().getDeviceMgrImpl().genKeypair("0", "123456", "testuser");
        });

        findViewById(R.id.btn_fido_auth).setOnClickListener(v -> {

            // Sets up a fingerprint prompt with an empty description, the use-password option
            // hidden and the Android P path enabled. Results arrive through the callback, whose P
            // and M success variants carry BiometricPrompt and FingerprintManagerCompat results
            // respectively.
            FingerprintVerifyManager.Builder builder = new FingerprintVerifyManager.Builder(activity)
                    .title("指纹验证")
                    .subTitle("请验证指纹")
                    .description("")
                    .usepwdVisible(false)
                    .enableAndroidP(true)
                    .cancelBtnText("取消")
                    .callback(new FingerprintCallback() {

                        @Override
                        public void onHwUnavailable() {
                            ToastUtils.showShort("设备不支持");
                            Log.d(TAG, "onHwUnavailable: ");
                        }

                        @Override
                        public void onNoneEnrolled() {
                            Log.d(TAG, "onNoneEnrolled: ");
                        }

                        @Override
                        public void onSucceededByP(BiometricPrompt.AuthenticationResult result, PublicKey publicKey) {
                            // Logs the algorithm of the Signature carried in the result's crypto
                            // object; the public key argument is not used.
                            Log.d(TAG, "onSucceededByP: " + result.getCryptoObject().getSignature().getAlgorithm());
                        }

                        @Override
                        public void onSucceededByM(FingerprintManagerCompat.AuthenticationResult result, PublicKey publicKey) {
                            Log.d(TAG, "onSucceededByM: " + result.getCryptoObject().getSignature().getAlgorithm());
                        }

                        @Override
                        public void onFailed() {
                            // Missing hardware and a failed match are the only outcomes that show
                            // a toast; the other non-success outcomes are only logged.
                            ToastUtils.showShort("验证失败，请重试");
                            Log.d(TAG, "onFailed: ");
                        }

                        @Override
                        public void onUsepwd() {
                            Log.d(TAG, "onUsepwd: ");
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "onCancel: ");
                        }
                    });
            // The built manager is not stored; build() is the only step taken after configuration.
            builder.build();
        });

        findViewById(R.id.btn_nsag_login).setOnClickListener(v -> {
            // The NSAG login action makes CommonActivity host NsagLoginFragment.
            CommonActivity.start(StartActivity.this, CommonActivity.ACTION_NSAG_LOGIN);
        });
    }



}
