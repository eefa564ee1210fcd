/*
 * Collects a one-time password and verifies it for the signed-in user with the bind action,
 * reporting success to the launching activity through the result code. start opens the screen for
 * a result, and initView binds the code input and two help links. When the input is complete, its
 * onSuccess callback passes the code to optVerify. optVerify calls the server on a background
 * thread, then goes back to the UI thread to hide the loading dialog and handle the outcome.
 */
package com.drabevel.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.bean.OptVerifyAction;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.SmsView;
import com.drabevel.uikit.view.TipDialog;

public class KOtpBindVerifyActivity extends KBaseActivity {
    private static final String TAG = "KOptSecondVerifyActivity";
    /**
     * Intent extra key that initData reads into authnConfigKey.
     */
    private static final String KEY_CONFIG_AUTH_KEY = "authnConfigKey";

    protected String authnConfigKey;
    protected SmsView optView;
    protected TextView tvOtpGetTip;
    protected TextView tvOtpLossTip;

    /**
     * Resolves the replaceable class for this screen and starts it for a result; the caller
     * receives RESULT_OK only after a successful bind.
     */
    public static void start(Activity activity, int requestCode) {
        Class aClass = getClass(activity, KOtpBindVerifyActivity.class, KztUikitUtils.ReplaceActivityEvent.OtpBindVerifyActivity);
        Intent intent = new Intent(activity, aClass);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_opt_bind_verify;
    }

    @Override
    public void initView() {
        tvOtpGetTip = findViewById(R.id.tv_otp_get_tip);
        tvOtpLossTip = findViewById(R.id.tv_otp_loss_tip);
        optView = findViewById(R.id.sms_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        authnConfigKey = intent.getStringExtra(KEY_CONFIG_AUTH_KEY);
    }

    @Override
    public void initListener() {
        // onSuccess fires with the complete code; onInput is ignored.
        optView.setOnInputListener(new SmsView.OnInputListener() {
            @Override
            public void onSuccess(String content) {
                optVerify(content);
            }

            @Override
            public void onInput() {
            }
        });

        // Both help links open an informational dialog; show is called before the title, content
        // and button are set, and the confirm action is empty.
        tvOtpGetTip.setOnClickListener(v -> {
            TipDialog tipDialog = new TipDialog(this.activity);
            tipDialog.show();
            tipDialog.setTitle(getString(R.string.koal_otp_get));
            tipDialog.setContent(getString(R.string.koal_otp_get_bind_tip));
            tipDialog.setConfirmBtn(getString(R.string.koal_got_it), v1 -> {
            });
        });

        tvOtpLossTip.setOnClickListener(v -> {
            TipDialog tipDialog = new TipDialog(this.activity);
            tipDialog.show();
            tipDialog.setTitle(getString(R.string.koal_otp_lose));
            tipDialog.setContent(getString(R.string.koal_otp_lose_tip));
            tipDialog.setConfirmBtn(getString(R.string.koal_got_it), v2 -> {
            });
        });
    }

    /**
     * Shows a delayed loading dialog, then verifies in the background using the current user's id,
     * so getUserInfo must return a user here. On success it shows a toast, sets RESULT_OK and
     * finishes; on failure it shows the server error and clears the input so a new code can be
     * typed.
     */
    private void optVerify(String optCode) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            String userId = uiasMgr.getUserInfo().getId();
            ResultBean result = uiasMgr.otpVerify(userId, optCode, OptVerifyAction.BIND.actionName());
            runOnUiThread(() -> {
                // The dialog is hidden on the UI thread before either outcome is handled.
                loadingDialog.hideDelayShow();
                if (result.isSuccess()) {
                    ToastUtils.showLong(R.string.koal_otp_bind_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShort(result.getError());
                    optView.clearPhoneCode();
                }
            });
        });
    }
}
