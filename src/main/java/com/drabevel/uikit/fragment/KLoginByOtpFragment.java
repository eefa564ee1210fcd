/*
 * Logs in with an account name and a one-time password. Two tip links each open a TipDialog with
 * explanatory text, one about getting an OTP and one about losing it. The login button trims and
 * checks both inputs and saves the account name under OTP. It then calls uiasMgr.loginByOtp on a
 * background thread and passes the result to handleLoginResult on the UI thread.
 */
package com.drabevel.uikit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.TipDialog;

public class KLoginByOtpFragment extends KLoginBaseFragment {
    private static final String TAG = "KLoginByOptActivity";
    protected EditText etOtpCode;
    protected TextView tvOtpGetTip;
    protected TextView tvOtpLossTip;
    protected Button btnLogin;

    public KLoginByOtpFragment() {
        this(null);
    }

    public KLoginByOtpFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_otp;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        etAccount = rootView.findViewById(R.id.et_account);
        etOtpCode = rootView.findViewById(R.id.et_otp);
        tvOtpGetTip = rootView.findViewById(R.id.tv_otp_get_tip);
        tvOtpLossTip = rootView.findViewById(R.id.tv_otp_loss_tip);
        btnLogin = rootView.findViewById(R.id.btn_login);
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
        // A userName set by the base class is kept. The stored OTP name is used only when it is
        // empty.
        if (TextUtils.isEmpty(userName)) {
            userName = PersistenceBiz.getUsernameBySso(AuthnType.OTP);
        }
        etAccount.setText(userName);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        tvOtpGetTip.setOnClickListener(v -> {
            // The cast requires the host activity to be a FragmentActivity, or it throws
            // ClassCastException.
            TipDialog tipDialog = new TipDialog((FragmentActivity) activity);
            tipDialog.show();
            tipDialog.setTitle(getString(R.string.koal_otp_get));
            tipDialog.setContent(getString(R.string.koal_otp_get_bind_tip));
            // The confirm listener is empty, so this fragment adds no action to the button.
            tipDialog.setConfirmBtn(getString(R.string.koal_got_it), v1 -> {
            });
        });
        tvOtpLossTip.setOnClickListener(v -> {
            TipDialog tipDialog = new TipDialog((FragmentActivity) activity);
            tipDialog.show();
            tipDialog.setTitle(getString(R.string.koal_otp_lose));
            tipDialog.setContent(getString(R.string.koal_otp_lose_tip));
            tipDialog.setConfirmBtn(getString(R.string.koal_got_it), v1 -> {
            });
        });
        btnLogin.setOnClickListener(v -> {
            // Both inputs are trimmed, so spaces around them are not sent and a field of spaces
            // alone is rejected. For example, " 123456 " is sent as "123456".
            String account = etAccount.getText().toString().trim();
            String code = etOtpCode.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort(R.string.koal_account_hint);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(R.string.koal_otp_hint);
                return;
            }
            // The account name is saved before the request, so it is kept even if the login fails.
            PersistenceBiz.saveUsernameBySso(AuthnType.OTP, account);
            LoadingDialog dialog = new LoadingDialog(context);
            // The callback hides this local dialog, not whatever loadingDialog holds later.
            loadingDialog = dialog;
            loadingDialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean resultBean = uiasMgr.loginByOtp(authnConfigKey, account, code);
                activity.runOnUiThread(() -> {
                    // The result is handled before this attempt's dialog is hidden.
                    handleLoginResult(resultBean);
                    dialog.hideDelayShow();
                });
            });
        });
    }
}
