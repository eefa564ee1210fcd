/*
 * Runs a FIDO login through AuthUtils.loginByFido. The attempt starts on its own in onStart and
 * again on each tap of the login button. login() shows a loading dialog and hands the host
 * activity and a callback to AuthUtils. The callback hides that dialog. On success it passes the
 * NextAuthBean to AuthUtils.parseLoginResult, and otherwise it shows a failure toast.
 */
package com.drabevel.uikit.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.sdk.fido.FidoManager;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.view.LoadingDialog;

public class KLoginByFidoFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginByFaceActivity";
    protected TextView tvPickAuthType;
    protected Button btnLogin;
    protected Button btnActivation;

    /**
     * The no-argument constructor passes a null config key to the base class.
     */
    public KLoginByFidoFragment() {
        this(null);
    }

    public KLoginByFidoFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        btnLogin = rootView.findViewById(R.id.btn_login);
        btnActivation = rootView.findViewById(R.id.btn_activation);
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        // Each tap calls login(), which builds its own dialog and callback.
        btnLogin.setOnClickListener(v -> login());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_fido;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so coming back to the screen starts
        // a new FIDO attempt.
        login();
    }


    private void login() {
        // Each attempt builds a new dialog. The callbacks hide the dialog of their own attempt.
        final LoadingDialog dialog = new LoadingDialog(context);
        // The base field always points at the dialog of the newest attempt.
        loadingDialog = dialog;
        dialog.delayShow();
        AuthUtils.loginByFido(activity, new FidoManager.FidoCallback<NextAuthBean>() {
            @Override
            public void onSuccess(ResultBean<NextAuthBean> resultBean) {
                dialog.hideDelayShow();
                // A null result and an unsuccessful result both lead to the failure toast.
                if (resultBean != null && resultBean.isSuccess()) {
                    NextAuthBean resultObj = resultBean.getResultObj();
                    AuthUtils.parseLoginResult(context, resultObj);
                } else {
                    ToastUtils.showShort("登录失败");
                }
            }

            @Override
            public void onCancel() {
                // A cancel only hides the dialog and shows no toast.
                dialog.hideDelayShow();
            }
        });
    }

}
