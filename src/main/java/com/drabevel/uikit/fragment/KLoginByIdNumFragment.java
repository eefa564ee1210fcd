/*
 * Logs in with an account name plus an ID number. initData fills the account field with the name
 * stored under ID_NUMBER. The button listener checks both fields, hashes the ID number with
 * SHA-256 when the config asks for it, and saves the account name. It then calls
 * uiasMgr.loginByIdNum on a background thread and returns to the UI thread for handleLoginResult.
 */
package com.drabevel.uikit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.HashUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.view.LoadingDialog;

public class KLoginByIdNumFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginByIdNumActivity";
    protected EditText etIdNum;
    protected Button btnLogin;

    public KLoginByIdNumFragment() {
        this(null);
    }

    public KLoginByIdNumFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_id_num;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        etAccount = rootView.findViewById(R.id.et_account);
        etIdNum = rootView.findViewById(R.id.et_id_num);
        btnLogin = rootView.findViewById(R.id.btn_login);
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
        // Unlike the other login fragments, this always replaces userName with the stored name,
        // whatever value it held before.
        userName = PersistenceBiz.getUsernameBySso(AuthnType.ID_NUMBER);
        etAccount.setText(userName);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        btnLogin.setOnClickListener(v -> {
            String accountName = etAccount.getText().toString();
            String idNum = etIdNum.getText().toString();
            // The inputs are not trimmed, so a field holding only spaces passes these checks and
            // is sent as typed.
            if (TextUtils.isEmpty(accountName)) {
                ToastUtils.showShort(R.string.koal_tip_account_null);
                return;
            }
            if (TextUtils.isEmpty(idNum)) {
                ToastUtils.showShort(R.string.koal_tip_id_number_null);
                return;
            }
            // The ID number is sent as the password. It is hashed only when isEncrypt is true and
            // the algorithm is exactly "SHA-256". For example, with encryption on and algorithm
            // "RSA", it goes out unchanged.
            String password = idNum;
            if (authTypeConfigBean != null && authTypeConfigBean.isEncrypt()
                    && "SHA-256".equals(authTypeConfigBean.getAlgorithm())) {
                password = HashUtils.getSHA256(idNum);
            }
            // The account name is saved before the request, so it is kept even when the login
            // fails.
            PersistenceBiz.saveUsernameBySso(AuthnType.ID_NUMBER, accountName);
            LoadingDialog dialog = new LoadingDialog(context);
            loadingDialog = dialog;
            loadingDialog.delayShow();
            // password is reassigned above, so the lambda needs this effectively final copy.
            String finalPassword = password;
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean resultBean = uiasMgr.loginByIdNum(authnConfigKey, accountName, finalPassword);
                // The result is handled on the UI thread, before this attempt's own dialog is
                // hidden.
                activity.runOnUiThread(() -> {
                    handleLoginResult(resultBean);
                    dialog.hideDelayShow();
                });
            });
        });
    }
}
