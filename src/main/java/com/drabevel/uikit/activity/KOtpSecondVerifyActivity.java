/*
 * Performs a second login step with a one-time password for the account that the pending
 * authentication step names. start passes authnConfigKey as an extra and initData reads it. When
 * the code input is complete, the listener looks up that key's account name through AuthUtils and
 * then calls optLogin. optLogin calls loginByOtp on a background thread, then on the UI thread
 * either hands the next-step result to AuthUtils.parseLoginResult or shows the error and clears
 * the input.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.SmsView;
import com.drabevel.uikit.view.TipDialog;

public class KOtpSecondVerifyActivity extends KBaseActivity {
    private static final String TAG = "KOptSecondVerifyActivity";
    private static final String KEY_CONFIG_AUTH_KEY = "authnConfigKey";
    /**
     * Key of the pending authentication step, used to look up the account name.
     */
    protected String authnConfigKey;
    protected SmsView optView;
    protected TextView tvOtpGetTip;
    protected TextView tvOtpLossTip;

    /**
     * Starts the replaceable class for this screen with authnConfigKey as an extra; unlike the
     * bind screen, it is not started for a result.
     */
    public static void start(Context context, String authnConfigKey) {
        Class aClass = getClass(context, KOtpSecondVerifyActivity.class, KztUikitUtils.ReplaceActivityEvent.OtpSecondVerifyActivity);
        Intent intent = new Intent(context, aClass);
        intent.putExtra(KEY_CONFIG_AUTH_KEY, authnConfigKey);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_opt_second_verify;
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
        optView.setOnInputListener(new SmsView.OnInputListener() {
            @Override
            public void onSuccess(String content) {
                // The account is looked up at submit time; an empty name shows a failure toast and
                // keeps the typed code without calling the server.
                String currentAccount = AuthUtils.getNextAuthUserName(authnConfigKey);
                if (TextUtils.isEmpty(currentAccount)) {
                    ToastUtils.showShort(R.string.koal_get_current_account_fail);
                    return;
                }
                optLogin(currentAccount, content);
            }

            @Override
            public void onInput() {

            }
        });

        // These help dialogs use the same title, content and button strings as the bind screen,
        // and their confirm actions are empty.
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
     * Shows a delayed loading dialog, then logs in in the background with an empty first argument
     * plus the account and the code.
     */
    private void optLogin(String currentAccount, String optCode) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean result = uiasMgr.loginByOtp("", currentAccount, optCode);
            runOnUiThread(() -> {
                loadingDialog.hideDelayShow();
                if (result.isSuccess()) {
                    // The result object is cast to NextAuthBean, and parseLoginResult decides the
                    // next step from it.
                    AuthUtils.parseLoginResult(context, (NextAuthBean) result.getResultObj());
                } else {
                    ToastUtils.showShort(result.getError());
                    optView.clearPhoneCode();
                }
            });
        });
    }


}
