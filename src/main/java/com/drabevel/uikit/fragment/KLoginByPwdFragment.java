/*
 * Logs in with an account name and a password. On each tap, the button checks both fields and,
 * when a config bean is present, reads the algorithm, verify-code flag and mode from it. If
 * encryption is enabled, it hashes the password with SHA-256 or encrypts it with the config's RSA
 * public key. It then calls uiasMgr.loginByPwd on a background thread, and on the UI thread it
 * saves the account name, handles the result and hides the dialog.
 */
package com.drabevel.uikit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.HashUtils;
import com.zentafen.common.utils.RsaUtil;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.view.LoadingDialog;

public class KLoginByPwdFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginByPwdActivity";
    protected EditText etPwd;
    protected Button btnLogin;
    /**
     * With no config bean, "PLAIN" is the algorithm sent. Otherwise each tap overwrites these
     * fields from the config.
     */
    private String algorithm = "PLAIN";
    private String mode = "0";
    private boolean isNeedVerifyCode;

    public KLoginByPwdFragment() {
        this(null);
    }

    public KLoginByPwdFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_pwd;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        etAccount = rootView.findViewById(R.id.et_phone);
        etPwd = rootView.findViewById(R.id.et_pwd);
        btnLogin = rootView.findViewById(R.id.btn_login);
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
        if (TextUtils.isEmpty(userName)) {
            userName = PersistenceBiz.getUsernameBySso(AuthnType.PWD);
        }
        etAccount.setText(userName);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        btnLogin.setOnClickListener(v -> {
            // This local userName hides the base field, which is left unchanged.
            String userName = etAccount.getText().toString();
            String pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showShort("账号不能为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("密码不能为空");
                return;
            }
            if (authTypeConfigBean != null) {
                // The algorithm from the config is passed to loginByPwd even when isEncrypt is
                // false.
                algorithm = authTypeConfigBean.getAlgorithm();
                isNeedVerifyCode = authTypeConfigBean.isNeedVerifyCode();
                mode = authTypeConfigBean.getMode();
                //密码选择加密传输 进行加密
                if (authTypeConfigBean.isEncrypt()) {
                    // An algorithm other than "SHA-256" or "RSA" leaves the password in plain
                    // text.
                    if ("SHA-256".equals(algorithm)) {
                        pwd = HashUtils.getSHA256(pwd);
                    } else if ("RSA".equals(algorithm)) {
                        pwd = RsaUtil.encrypt(pwd, authTypeConfigBean.getPublicKey());
                    }
                }
            }
            LoadingDialog dialog = new LoadingDialog(context);
            loadingDialog = dialog;
            loadingDialog.delayShow();
            // pwd is reassigned above, so the lambda needs this effectively final copy.
            String password = pwd;
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean resultBean = uiasMgr.loginByPwd(authnConfigKey, userName, password, algorithm);
                activity.runOnUiThread(() -> {
                    // The account name is saved after the response, whether or not the login
                    // succeeded.
                    PersistenceBiz.saveUsernameBySso(AuthnType.PWD, userName);
                    handleLoginResult(resultBean);
                    dialog.hideDelayShow();
                });
            });
        });
    }
}
