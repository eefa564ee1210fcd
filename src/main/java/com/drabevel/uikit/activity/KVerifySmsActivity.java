/*
 * Completes a login step with an SMS code sent to the phone number that the pending authentication
 * step names. initView reads authnConfigKey and the auto-send flag and subscribes to a countdown
 * from a static KLoginViewModel. initData masks the number and shows it, and onStart either
 * triggers one automatic send or starts the countdown. The resend label requests a new code, and a
 * complete code is submitted with loginBySms and passed to AuthUtils.parseLoginResult on success.
 * The view model is kept across instances while its countdown runs; onDestroy releases it only
 * when idle, and a successful login always releases it.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.SoftKeyboardUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.SmsView;
import com.drabevel.uikit.viewmodel.KLoginViewModel;

public class KVerifySmsActivity extends KBaseActivity {
    private static final String TAG = "VerifySmsActivity";
    private static final String KEY_CONFIG_AUTH_KEY = "authnConfigKey";
    private static final String KEY_AUTO_TAG = "isAutoSendSms";
    private TextView tvPhone;
    private TextView tvSmsTime;
    private SmsView smsView;
    private String phoneNum;
    private String authnConfigKey;
    private static int time;
    /**
     * Shared by all instances of this screen and created in initView when null.
     */
    private static KLoginViewModel KLoginViewModel;
    /**
     * isAuto comes from the intent; autoSent limits the automatic send to once per instance,
     * although onStart runs each time the screen returns.
     */
    private boolean isAuto = false;
    private boolean autoSent = false;

    public static void start(Context context, String authnConfigKey, boolean isAutoSendSms) {
        Class aClass = getClass(context, KVerifySmsActivity.class, KztUikitUtils.ReplaceActivityEvent.VerifySmsActivity);
        Intent intent = new Intent(context, aClass);
        intent.putExtra(KEY_CONFIG_AUTH_KEY, authnConfigKey);
        intent.putExtra(KEY_AUTO_TAG, isAutoSendSms);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_verify_sms;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        authnConfigKey = intent.getStringExtra(KEY_CONFIG_AUTH_KEY);
        isAuto = intent.getBooleanExtra(KEY_AUTO_TAG, false);
        smsView = findViewById(R.id.sms_view);
        tvPhone = findViewById(R.id.tv_phone_num);
        tvSmsTime = findViewById(R.id.tv_sms_time);
        if (KLoginViewModel == null) {
            KLoginViewModel = new KLoginViewModel(getApplication());
        }
        // Each emitted value is the number of seconds left: 0 turns the label back into an enabled
        // resend action, and any other value shows the count, so 42 shows the resend text with
        // (42)s.
        KLoginViewModel.getSmsCode().observe(this, integer -> {
            if (integer == 0) {
                tvSmsTime.setText("重新发送");
                tvSmsTime.setEnabled(true);
                Log.d(TAG, "initView: " + this.isDestroyed() + "--" + this.isFinishing());
            } else {
                tvSmsTime.setText("重新发送(" + integer + ")s");
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // With auto-send, the first onStart taps the resend label and goes through its click
        // listener; otherwise it starts the countdown directly.
        if (isAuto) {
            if (tvSmsTime != null && !autoSent) {
                autoSent = true;
                tvSmsTime.performClick();
            }
        } else {
            setSmsTime();
        }
    }

    @Override
    public void initData() {
        phoneNum = AuthUtils.getNextAuthUserName(authnConfigKey);
        if (!TextUtils.isEmpty(phoneNum)) {
            // Masks the middle four digits of the first eleven-digit run, so 12345678901 becomes
            // 123****8901; a number with no such run is shown unchanged.
            String replaceAll = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPhone.setText(replaceAll);
        }
    }

    @Override
    public void initListener() {
        smsView.setOnInputListener(new SmsView.OnInputListener() {
            @Override
            public void onSuccess(String content) {
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("获取手机号失败");
                    return;
                }
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean result = uiasMgr.loginBySms(authnConfigKey, phoneNum, content);
                    runOnUiThread(() -> {
                        loadingDialog.hideDelayShow();
                        if (result.isSuccess()) {
                            // A successful login drops the shared view model, so the next instance
                            // starts with a fresh countdown.
                            if (KLoginViewModel != null) {
                                KLoginViewModel = null;
                            }
                            AuthUtils.parseLoginResult(context, (NextAuthBean) result.getResultObj());
                        } else {
                            ToastUtils.showShort(result.getError());
                            smsView.clearPhoneCode();
                        }
                    });
                });

            }

            @Override
            public void onInput() {

            }
        });


        tvSmsTime.setOnClickListener(v -> {
            // While a countdown is running, a tap calls setSmsTime again instead of requesting
            // another SMS.
            if (KLoginViewModel.isRunning()) {
                setSmsTime();
            } else {
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("获取手机号失败");
                    return;
                }
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean result = uiasMgr.getMobileCode(phoneNum);
                    UikitLogUtils.i(TAG, "getMobileCode result=" + result.toString());
                    runOnUiThread(() -> {
                        // Only a Boolean TRUE result counts as sent; anything else, including
                        // null, shows the server error.
                        if (Boolean.TRUE.equals(result.getResultObj())) {
                            setSmsTime();
                            ToastUtils.showShort("发送成功");
                        } else {
                            ToastUtils.showShort(result.getError());
                        }
                    });
                });

            }
        });
    }

    /**
     * Opens the keyboard on the code field, disables the resend label until the countdown emits 0,
     * and asks the view model for a countdown with the argument 60200.
     */
    private void setSmsTime() {
        Log.d(TAG, "setSmsTime: ");
        SoftKeyboardUtils.showSoftInputFromWindow(activity, smsView.getEt_code());
        tvSmsTime.setEnabled(false);
        KLoginViewModel.getCountDown(60200);
    }

    @Override
    protected void onDestroy() {
        // A running countdown keeps the shared view model alive for the next instance; an idle one
        // is released.
        if (KLoginViewModel != null && !KLoginViewModel.isRunning()) {
            KLoginViewModel = null;
        }
        super.onDestroy();
    }
}
