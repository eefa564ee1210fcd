/*
 * Runs certificate login from a button. onCertLogin reads the device's certificate list off the
 * main thread, sends the user to CDS enrollment when there is none, and otherwise opens a picker
 * that returns a certificate and its PIN. pkiLogin then activates that certificate on the device
 * manager and signs in through AuthUtils.loginByCert, and the result goes to handleLoginResult.
 * Each background step posts back to the UI thread before it touches dialogs, and a new
 * loadingDialog is made for each step.
 */
package com.drabevel.uikit.fragment;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.common.bean.CertDeviceBean;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.login.cds.KLoginByCdsActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.SelectCertDialog;

import java.util.List;

/**
 * Certificate login: pick a certificate of the device, enter its PIN, sign the server's random.
 */
public class KLoginByCertFragment extends KLoginBaseFragment {
    private static final String TAG = "KLoginByCertFragment";
    protected Button btnLoginCert;

    /**
     * The fragment framework recreates fragments through this no-argument form; authnConfigKey is
     * then null.
     */
    public KLoginByCertFragment() {
        this(null);
    }

    public KLoginByCertFragment(String authnConfigKey) {
        super(authnConfigKey);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_cert;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        btnLoginCert = rootView.findViewById(R.id.btn_login_cert);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        // btnLoginCert was found in initView, which KBaseFragment runs before initListener.
        btnLoginCert.setOnClickListener(v -> onCertLogin());
    }

    /**
     * Lists the device's certificates; the one picked and its PIN go to pkiLogin, with the
     * loading dialog showing.
     */
    protected void onCertLogin() {
        // Checked on the main thread before any background work, because the certificate list and
        // pkiLogin both need the device manager.
        if (drabeVel.getDeviceMgr() == null) {
            ToastUtils.showShort("证书管理模块初始化失败");
            return;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean<List<CertInfoBean>> certList = drabeVel.getCertList();
            activity.runOnUiThread(() -> {
                // Hidden before any branch, so every outcome, errors included, clears it.
                loadingDialog.hideDelayShow();
                if (!certList.isSuccess()) {
                    ToastUtils.showShort(certList.getError());
                    return;
                }
                // A null list and an empty list both count as having no certificate.
                if (certList.getResultObj() == null || certList.getResultObj().isEmpty()) {
                    // no certificate yet: the CDS server issues one first
                    KLoginByCdsActivity.start(context);
                    return;
                }
                SelectCertDialog selectCertDialog = new SelectCertDialog(certList.getResultObj());
                selectCertDialog.setSelectCertListener((certInfoBean, pwd) -> {
                    // The picker can report no selection; the PIN is used only once a certificate
                    // is chosen.
                    if (certInfoBean == null) {
                        ToastUtils.showShort("请选择证书");
                        return;
                    }
                    // A fresh dialog for the login step, since the one above is already hidden.
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.delayShow();
                    pkiLogin(certInfoBean, pwd);
                });
                // The host must be a FragmentActivity for this cast to show the dialog fragment.
                selectCertDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
            });
        });
    }

    /**
     * Makes the picked certificate's container the current one and logs in to the SSO server
     * with it; hides the loading dialog when done.
     */
    protected void pkiLogin(CertInfoBean certInfoBean, String pin) {
        ThreadUtils.runInBackGroundThread(() -> {
            CertDeviceBean.StrJsonBean strJsonBean = new CertDeviceBean.StrJsonBean();
            strJsonBean.setKeyType(certInfoBean.getCertType());
            strJsonBean.setAppName(certInfoBean.getAppName());
            strJsonBean.setConName(certInfoBean.getContainerName());
            // Must come before loginByCert, whose PIN check and signature go through this same
            // device manager.
            drabeVel.getDeviceMgr().activeDevice(strJsonBean);
            // true means the PIN is verified as typed, not first set in place of the default PIN.
            ResultBean resultBean = AuthUtils.loginByCert(pin, true);
            activity.runOnUiThread(() -> {
                loadingDialog.hideDelayShow();
                handleLoginResult(resultBean);
            });
        });
    }
}
