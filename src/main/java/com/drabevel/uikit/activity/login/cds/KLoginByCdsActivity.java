/*
 * CDS login screen that collects credentials, a captcha and a PIN, then makes sure a certificate
 * exists before closing with RESULT_OK. initData loads the captcha image in the background and
 * posts it to the UI thread, and tapping the image reloads it. The login button validates the
 * fields in order, then fetches the certificate list on a background thread. When the list is
 * empty, it logs in with password and captcha and issues a certificate with the PIN. When a
 * certificate already exists, it returns straight away.
 */
package com.drabevel.uikit.activity.login.cds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.util.KztUikitUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description CDS登录
 */
public class KLoginByCdsActivity extends KBaseActivity {
    private static final String TAG = "LoginByCdsActivity";
    /**
     * Fields read by the login button; every value is trimmed before it is checked.
     */
    private EditText etUsername, etPassword, etVerifyCode, etPin, etConfirmPin;
    private ImageView ivGetVerify;
    private Button btnActivation, btnLogin;

    // 跳转
    public static void start(Context context) {
        // The target class comes from getClass, with this class as the default and the
        // LoginByCdsActivity replacement event.
        Class activity = getClass(context, KLoginByCdsActivity.class, KztUikitUtils.ReplaceActivityEvent.LoginByCdsActivity);
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_login_cds;
    }

    @Override
    public void initView() {
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_pwd);
        etVerifyCode = findViewById(R.id.et_verify_code);
        etPin = findViewById(R.id.et_pin);
        etConfirmPin = findViewById(R.id.et_confirm_pin);
        ivGetVerify = findViewById(R.id.iv_verify_code);
        btnLogin = findViewById(R.id.btn_login);
    }

    @Override
    public void initData() {
        // 获取验证码图片
        getVerifyImage();
    }

    @Override
    public void initListener() {
        // 获取验证码
        ivGetVerify.setOnClickListener(v -> getVerifyImage());
        // 登录
        btnLogin.setOnClickListener(v -> {
            String userName = etUsername.getText().toString().trim();
            String pwd = etPassword.getText().toString().trim();
            String verifyCode = etVerifyCode.getText().toString().trim();
            String pinCode = etPin.getText().toString().trim();
            String confirmPin = etConfirmPin.getText().toString().trim();
            // Checks run in order and only the first failure shows a toast: a filled username with
            // an empty password shows just the password hint. The PIN must equal its confirmation
            // after trimming, so " 1234 " matches "1234", while "1234" against "1243" shows the
            // mismatch hint.
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showShort(R.string.koal_username_hint);
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(R.string.koal_pwd_hint);
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showShort(R.string.koal_verify_code_hint);
            } else if (TextUtils.isEmpty(pinCode)) {
                ToastUtils.showShort(R.string.koal_pin_code_hint);
            } else if (!pinCode.equals(confirmPin)) {
                ToastUtils.showShort(R.string.koal_pin_code_inconsistent_hint);
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("user", userName);
                    params.put("pwd", pwd);
                    params.put("auth_code", verifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The certificate and login calls run off the main thread; outcomes reach the user
                // only through toasts and goCertLogin.
                ThreadUtils.runInBackGroundThread(() -> {
                    // 获取证书列表
                    ResultBean<List<CertInfoBean>> result = drabeVel.getCertList();
                    if (result.isSuccess()) {
                        // 判断证书是否存在，不存在申请证书
                        if (result.getResultObj().isEmpty()) {
                            // 用户登录
                            ResultBean loginResult = drabeVel.cdsLoginByPwd(userName, pwd, verifyCode);
                            if (loginResult.isSuccess()) {
                                // 证书签发
                                ResultBean certIssuerResult = drabeVel.certIssuer(pinCode);
                                if (certIssuerResult.isSuccess()) {
                                    ToastUtils.showShort(R.string.koal_cert_issuer_success);
                                    goCertLogin();
                                } else {
                                    ToastUtils.showShort(certIssuerResult.getError());
                                }
                            } else {
                                ToastUtils.showShort(loginResult.getError());
                            }
                        } else {
                            // 证书已存在，直接返回
                            ToastUtils.showShort(R.string.koal_cert_exist);
                            goCertLogin();
                        }
                    } else {
                        ToastUtils.showShort(result.getError());
                    }
                });
            }
        });
    }

    // 获取验证码图片
    private void getVerifyImage() {
        // The fetch runs in the background and the result is applied inside runOnUiThread, since
        // views may only be changed on the UI thread.
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean verifyImage = drabeVel.getCertHelper().getVerifyImage("");
            runOnUiThread(() -> {
                if (verifyImage.isSuccess()) {
                    String data = (String) verifyImage.getResultObj();
                    // Empty image data leaves the current image as it was; otherwise the Base64
                    // text is decoded to a bitmap.
                    if (!TextUtils.isEmpty(data)) {
                        Bitmap image = Base64Utils.string2Bitmap(data);
                        ivGetVerify.setImageBitmap(image);
                    }
                } else {
                    ToastUtils.showShort(verifyImage.getError());
                }
            });
        });
    }

    // 返回结果
    private void goCertLogin() {
        // Sets RESULT_OK with an Intent that has no extras, then closes this screen.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
