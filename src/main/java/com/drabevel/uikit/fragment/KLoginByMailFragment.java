/*
 * Logs in with an email address and an emailed code. The get-code link calls uiasMgr.getEmailCode
 * on a background thread. On success it saves the address and starts a countdown in a
 * KLoginViewModel, which is kept in a static field. observeCountDown updates the link on each
 * value and re-enables it at 0. The login button sends the address and code to uiasMgr.loginByMail
 * and drops the view model once the response arrives. Because the field is static, a running
 * countdown outlives a fragment instance, and onDestroy clears the field only when the countdown
 * is idle.
 */
package com.drabevel.uikit.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.SoftKeyboardUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.viewmodel.KLoginViewModel;

public class KLoginByMailFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginByMailActivity";
    protected EditText etEmailCode;
    protected TextView tvEmailCode;
    protected Button btnLogin;
    /**
     * This field is static, so every instance shares it. It is built from the application object
     * taken from CommonUtils, so a new instance can attach to a countdown that is still running.
     */
    private static KLoginViewModel KLoginViewModel;

    public KLoginByMailFragment() {
        this(null);
    }

    public KLoginByMailFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_mail;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        etEmailCode = rootView.findViewById(R.id.et_email_code);
        etAccount = rootView.findViewById(R.id.et_email);
        tvEmailCode = rootView.findViewById(R.id.tv_get_code);
        btnLogin = rootView.findViewById(R.id.btn_login);
        // The model is created only when it is missing, but it is always observed. That lets a
        // fresh view pick up an existing countdown.
        if (KLoginViewModel == null) {
            KLoginViewModel = new KLoginViewModel(CommonUtils.getCommonApp());
        }
        observeCountDown();
    }

    /**
     * After login or onDestroy has nulled the field, this rebuilds the model. It observes only a
     * model it creates here, since initView has already observed the earlier one.
     */
    private void ensureViewModel() {
        if (KLoginViewModel == null) {
            KLoginViewModel = new KLoginViewModel(CommonUtils.getCommonApp());
            observeCountDown();
        }
    }

    private void observeCountDown() {
        // Whenever the value is 0, the link is re-enabled. Any other value only changes the label
        // and leaves the link as setDownCountTime left it, which is disabled.
        KLoginViewModel.getSmsCode().observe(this, integer -> {
            if (integer== 0) {
                tvEmailCode.setText("重新发送");
                tvEmailCode.setEnabled(true);
            } else {
                // For example, a value of 42 gives the label "重新发送(42)s".
                tvEmailCode.setText("重新发送(" + integer + ")s");
            }
        });
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
        // A userName set by the base class is kept. The stored address for EMAIL_CODE is used only
        // when userName is empty.
        if (TextUtils.isEmpty(userName)) {
            userName = PersistenceBiz.getUsernameBySso(AuthnType.EMAIL_CODE);
        }
        etAccount.setText(userName);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        tvEmailCode.setOnClickListener(v -> {
            ensureViewModel();
            // A fresh view starts with the link enabled even while the shared countdown is
            // running. A tap then only disables it again through setDownCountTime and sends no new
            // request.
            if (KLoginViewModel.isRunning()) {
                setDownCountTime();
            } else {
                // Despite its name, this holds the email address.
                String phone = etAccount.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("邮箱地址不能为空");
                    return;
                }
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean<Boolean> result = uiasMgr.getEmailCode(phone);
                    UikitLogUtils.i(TAG,"getEmailCode result="+result.toString());
                    activity.runOnUiThread(() -> {
                        loadingDialog.hideDelayShow();
                        // Boolean.TRUE.equals treats a null result object as a failure.
                        if (Boolean.TRUE.equals(result.getResultObj())) {
                            // The address is saved only after the code has been sent.
                            PersistenceBiz.saveUsernameBySso(AuthnType.EMAIL_CODE, phone);
                            setDownCountTime();
                            ToastUtils.showShort("发送成功");
                        } else {
                            ToastUtils.showShort(result.getError());
                        }
                    });

                });
            }
        });
        btnLogin.setOnClickListener(v -> {
            String phone = etAccount.getText().toString();
            String code = etEmailCode.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("邮箱不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("邮箱验证码不能为空");
                return;
            }
            LoadingDialog dialog = new LoadingDialog(context);
            loadingDialog = dialog;
            loadingDialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean resultBean = uiasMgr.loginByMail(authnConfigKey, phone, code);
                activity.runOnUiThread(() -> {
                    // Every login response, success or failure, drops the shared model. The next
                    // get-code tap then builds a new one through ensureViewModel.
                    if (KLoginViewModel != null) {
                        KLoginViewModel = null;
                    }
                    handleLoginResult(resultBean);
                    dialog.hideDelayShow();
                });
            });
        });
    }

    /**
     * Opens the keyboard on the code field and disables the link until the observer sees 0.
     */
    private void setDownCountTime() {
        Log.d(TAG, "setSmsTime: ");
        SoftKeyboardUtils.showSoftInputFromWindow(activity, etEmailCode);
        tvEmailCode.setEnabled(false);
        KLoginViewModel.getCountDown(60200);
    }

    @Override
    public void onDestroy() {
        // A running model is kept so a recreated fragment can show the same countdown. An idle one
        // is released.
        if (KLoginViewModel != null && !KLoginViewModel.isRunning()) {
            KLoginViewModel = null;
        }
        super.onDestroy();
    }
}
