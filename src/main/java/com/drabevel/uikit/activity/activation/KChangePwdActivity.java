/*
 * Lets a signed-in user change their password after checking the input against a password policy
 * fetched when the page opens. Validation runs on the UI thread and the change request on a worker
 * thread. On success a dialog appears whose button logs out, starts the SDK login flow again and
 * finishes this page.
 */
package com.drabevel.uikit.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.PwdPolicyBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

/**
 * 修改密码
 */
public class KChangePwdActivity extends KBaseActivity {
    private static final String TAG = "KChangePwdActivity";

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    private TextView tvRuleTip;
    private Button btnDone;
    private PwdPolicyBean policy;

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_change_pwd;
    }

    @Override
    public void initView() {
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_pwd);
        etNewPwdAgain = findViewById(R.id.et_pwd_again);
        tvRuleTip = findViewById(R.id.tv_pwd_rule);
        btnDone = findViewById(R.id.btn_done);
    }

    @Override
    public void initData() {
        getPwdPolicy();
    }

    /**
     * A failed fetch shows the error and closes the page. On success the result is dropped when
     * checkSessionValid() returns true; otherwise the policy and its tip are applied.
     */
    private void getPwdPolicy() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean resultBean = uiasMgr.getPwdPolicy();
            runOnUiThread(() -> {
                loadingDialog.hideDelayShow();
                if (resultBean.isSuccess()) {
                    if (checkSessionValid())
                        return;
                    policy = (PwdPolicyBean) resultBean.getResultObj();
                    String pwdRule = policy.getPwdRuleTip();
                    // An empty tip gets a fixed hint that matches the 8 to 16 fallback used when
                    // no policy is held.
                    if (TextUtils.isEmpty(pwdRule)) {
                        pwdRule = "密码长度大于8位，小于16位";
                    }
                    tvRuleTip.setText(pwdRule);
                } else {
                    ToastUtils.showError(resultBean.getError());
                    finish();
                }
            });
        });
    }

    @Override
    public void initListener() {
        btnDone.setOnClickListener(v -> {
            // All three entries are trimmed, so surrounding spaces never count toward the length
            // limits.
            String oldPwd = etOldPwd.getText().toString().trim();
            String newPwd = etNewPwd.getText().toString().trim();
            String newPwdAgain = etNewPwdAgain.getText().toString().trim();

            // Checks run in order and stop at the first failure: old password present, new
            // password present, both new entries equal, new differs from old, then length and
            // rule.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.showShort("请输入旧密码");
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.showShort("请输入新密码");
            } else if (!newPwd.equals(newPwdAgain)) {
                ToastUtils.showLong("两次新密码不相同，请重新输入");
            } else if (oldPwd.equals(newPwd)) {
                ToastUtils.showLong("新旧密码不能相同，请重新输入");
            } else {
                // With no policy, a 17-character new password is rejected. With a policy allowing
                // 6 to 20, it passes the length check but must still satisfy checkPwdRole.
                if (policy == null) {
                    if (newPwd.length() < 8 || newPwd.length() > 16) {
                        ToastUtils.showLong("密码长度必须是8-16位");
                        return;
                    }
                } else {
                    if (newPwd.length() < policy.getSecretMinimumLength() || newPwd.length() > policy.getSecretMaximumLength()) {
                        ToastUtils.showLong("密码长度必须是" + policy.getSecretMinimumLength() + "-" + policy.getSecretMaximumLength() + "位");
                        return;
                    } else if (!policy.checkPwdRole(newPwd)) {
                        ToastUtils.showLong(policy.getPwdRuleTip());
                        return;
                    }
                }

                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                ThreadUtils.runInBackGroundThread(() -> {
                    // The session check is repeated on the worker thread just before the request;
                    // when it returns true, no request is made.
                    if (checkSessionValid())
                        return;
                    ResultBean resultBean = uiasMgr.changePwd(oldPwd, newPwd);
                    runOnUiThread(() -> {
                        loadingDialog.hideDelayShow();
                        if (resultBean.isSuccess()) {
                            remindDialog = new RemindDialog(context);
                            remindDialog.show();
                            remindDialog.setTitle("提示");
                            remindDialog.setContent("密码已修改，需要重新登录");
                            // The button starts a logout behind its own loading dialog.
                            remindDialog.setRightBtn("重新登录", v1 -> {
                                loadingDialog = new LoadingDialog(context);
                                loadingDialog.delayShow();
                                // After a successful logout, the login flow is started from this
                                // activity and the page finishes; the login callbacks do nothing
                                // with the outcome.
                                drabeVel.logout(new KztCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        if (loadingDialog != null) {
                                            loadingDialog.hideDelayShow();
                                        }
                                        KztUikitSdk.getInstance().login(activity, new KztCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean result) {

                                            }

                                            @Override
                                            public void onFail(String errCode, String msg) {

                                            }
                                        });
                                        activity.finish();
                                    }

                                    @Override
                                    public void onFail(String errCode, String msg) {
                                        // A failed logout only hides the loading dialog and leaves
                                        // this page open.
                                        loadingDialog.hideDelayShow();
                                    }
                                });
                            });
                        } else {
                            // The server error text is appended to a fixed failure prefix.
                            ToastUtils.showShort("密码修改失败，" + resultBean.getError());
                        }
                    });
                });
            }
        });
    }

    /**
     * Opens the page with no extras; everything it needs is loaded in initData.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, KChangePwdActivity.class);
        context.startActivity(starter);
    }
}
