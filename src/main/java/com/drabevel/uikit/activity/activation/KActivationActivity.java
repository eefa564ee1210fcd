/*
 * Drives one step of an account activation flow per screen instance, chosen by the
 * ActivationNextProcessBean passed in through start(). initView hides every optional input.
 * initData then reads the bean and reveals only the widgets for its nextLabel, or relabels the
 * main button on the last node. The main button checks the inputs for that label, packs them into
 * an ActivationProcessBean and sends it on a background thread; a successful reply launches a
 * fresh instance of this activity for the next step, while on the last node the session is
 * committed instead. The skip button sends the same request with a skip flag, and the SMS link
 * sends a code and starts a countdown through KLoginViewModel.
 */
package com.drabevel.uikit.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.SoftKeyboardUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.common.utils.sm.SMEncryptUtil;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.ActivationNextProcessBean;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.zentafen.kzt.ssologin.bean.PwdPolicyBean;
import com.zentafen.kzt.ssologin.bean.UserInfoFieldDtoBean;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.manager.ActivityManager;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.viewmodel.KLoginViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活流程页面，按 nextLabel 展示：用户信息认证、短信验证码验证、初始账密认证、设置密码、录入FIDO信息
 */
public class KActivationActivity extends KBaseActivity {
    private static final String TAG = "KActivationActivity";
    /**
     * Intent extra key written by start() and read back in initData, so both sides must use this
     * same constant.
     */
    private static final String KEY_ACTIVATION_NEXT_PROCESS = "ActivationNextProcessBean";
    private static final String KEY_PHONE = "phoneNum";

    private TextView tvTitle;
    private TextView tvUserName;
    private EditText etUserName;
    private TextView tvPhone;
    private EditText etPhone;
    private ConstraintLayout clSms;
    private TextView tvSms;
    private EditText etSms;
    private TextView tvGetSms;
    private TextView tvEmail;
    private EditText etEmail;
    private TextView tvPwd;
    private EditText etPwd;
    private TextView tvNewPwd;
    private EditText etNewPwd;
    private TextView tvPwdRule;
    private TextView tvNewPwdConfirm;
    private EditText etNewPwdConfirm;
    private Button btnFido;
    private Button btnNext;
    private Button btnSkip;

    /**
     * Holds the phone number last read from the phone box. initData seeds it from the stored
     * username for the MOBILE_CODE authentication type.
     */
    private String phoneNum;// 手机号码
    /**
     * Set in initData only when the node is not the last one, and replaced by an empty string when
     * null, so the switch in the next-button handler never runs on a null String.
     */
    private String nextLabel;
    private ActivationNextProcessBean nextProcessBean;
    /**
     * Decides whether the next button commits the session or submits the current step.
     */
    private boolean isLastNode = false;
    /**
     * Created lazily on the first code request. setSmsTime depends on it being non-null, and it is
     * only reached after that request succeeds.
     */
    private KLoginViewModel KLoginViewModel;
    /**
     * Stays null until getPwdPolicy succeeds; while null, password checks fall back to a fixed 8
     * to 16 length range.
     */
    private PwdPolicyBean policy;


    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_activation;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvUserName = findViewById(R.id.tv_user_name);
        etUserName = findViewById(R.id.et_user_name);
        tvPhone = findViewById(R.id.tv_phone);
        etPhone = findViewById(R.id.et_phone);
        clSms = findViewById(R.id.cl_sms);
        tvSms = findViewById(R.id.tv_sms);
        etSms = findViewById(R.id.et_sms);
        tvGetSms = findViewById(R.id.tv_get_sms);
        tvEmail = findViewById(R.id.tv_email);
        etEmail = findViewById(R.id.et_email);
        tvPwd = findViewById(R.id.tv_pwd);
        etPwd = findViewById(R.id.et_pwd);
        tvNewPwd = findViewById(R.id.tv_new_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        tvPwdRule = findViewById(R.id.tv_pwd_rule);
        tvNewPwdConfirm = findViewById(R.id.tv_new_pwd_confirm);
        etNewPwdConfirm = findViewById(R.id.et_new_pwd_confirm);
        btnFido = findViewById(R.id.btn_fido);
        btnNext = findViewById(R.id.btn_next);
        btnSkip = findViewById(R.id.btn_skip);

        // Every optional row starts hidden so initData only has to show the ones its label needs;
        // the title and next button keep their layout state.
        tvPhone.setVisibility(View.GONE);
        etPhone.setVisibility(View.GONE);
        clSms.setVisibility(View.GONE);
        tvEmail.setVisibility(View.GONE);
        etEmail.setVisibility(View.GONE);
        tvUserName.setVisibility(View.GONE);
        etUserName.setVisibility(View.GONE);
        tvPwd.setVisibility(View.GONE);
        etPwd.setVisibility(View.GONE);
        tvNewPwd.setVisibility(View.GONE);
        etNewPwd.setVisibility(View.GONE);
        tvPwdRule.setVisibility(View.GONE);
        tvNewPwdConfirm.setVisibility(View.GONE);
        etNewPwdConfirm.setVisibility(View.GONE);
        btnFido.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        nextProcessBean = getIntent().getParcelableExtra(KEY_ACTIVATION_NEXT_PROCESS);
        // Fills the phone box for any step that later shows it. This runs before the null check
        // below, so it happens even when the page then closes.
        phoneNum = PersistenceBiz.getUsernameBySso(AuthnType.MOBILE_CODE);
        etPhone.setText(phoneNum);
        // Without the process bean there is no session or label to act on, so the page shows an
        // error and closes.
        if (nextProcessBean == null) {
            ToastUtils.showLong("数据异常，请重试");
            finish();
            return;
        }
        boolean canSkip = nextProcessBean.isCanSkip();
        btnSkip.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        isLastNode = nextProcessBean.isLastNode();
        // On the last node no label is read and no input is shown; the button only commits.
        btnNext.setText(isLastNode ? "激活" : "下一步");
        if (!isLastNode) {
            this.nextLabel = nextProcessBean.getNextLabel();
            if (nextLabel == null) {
                nextLabel = "";
            }
            // Labels are matched exactly, so for example "SMS" falls to default, which logs it and
            // shows an error while leaving every input hidden.
            switch (nextLabel) {
                case "account":
                    tvTitle.setText("初始账密认证");

                    tvUserName.setVisibility(View.VISIBLE);
                    etUserName.setVisibility(View.VISIBLE);
                    tvPwd.setVisibility(View.VISIBLE);
                    etPwd.setVisibility(View.VISIBLE);
                    break;
                case "userInfo": {
                    tvTitle.setText("用户信息认证");
                    // Only fields coded "mobile" or "email" get a row. Their name becomes the
                    // label and their current value only the hint, so the email box starts empty
                    // while the phone box keeps the number set above.
                    List<UserInfoFieldDtoBean> userInfoFieldDtoList = nextProcessBean.getUserInfoFieldDtoList();
                    if (userInfoFieldDtoList == null) {
                        break;
                    }
                    for (UserInfoFieldDtoBean bean : userInfoFieldDtoList) {
                        String key = bean.getFieldCode();
                        if ("mobile".equals(key)) {
                            tvPhone.setText(bean.getFieldName());
                            etPhone.setHint(bean.getFieldValue());
                            tvPhone.setVisibility(View.VISIBLE);
                            etPhone.setVisibility(View.VISIBLE);
                        } else if ("email".equals(key)) {
                            tvEmail.setText(bean.getFieldName());
                            etEmail.setHint(bean.getFieldValue());
                            tvEmail.setVisibility(View.VISIBLE);
                            etEmail.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case "sms":
                    tvTitle.setText("验证码验证");

                    tvPhone.setVisibility(View.VISIBLE);
                    etPhone.setVisibility(View.VISIBLE);
                    clSms.setVisibility(View.VISIBLE);
                    break;
                case "fido":
                    tvTitle.setText("录入FIDO信息");

                    btnFido.setVisibility(View.VISIBLE);
                    break;
                case "password":
                    tvTitle.setText("设置密码");
                    // The policy loads asynchronously, so the rule tip is filled in after these
                    // rows are already visible.
                    getPwdPolicy();
                    tvNewPwd.setVisibility(View.VISIBLE);
                    etNewPwd.setVisibility(View.VISIBLE);
                    tvPwdRule.setVisibility(View.VISIBLE);
                    tvNewPwdConfirm.setVisibility(View.VISIBLE);
                    etNewPwdConfirm.setVisibility(View.VISIBLE);
                    break;
                default:
                    UikitLogUtils.d("nextLabel = " + nextLabel);
                    ToastUtils.showLong("未知的流程标识，请联系管理员");
                    break;
            }
        }
    }

    /**
     * Fetches the password policy on a worker thread and applies it on the UI thread. A failed
     * fetch shows the error and closes the page.
     */
    private void getPwdPolicy() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean resultBean = uiasMgr.getPwdPolicy();
            runOnUiThread(() -> {
                loadingDialog.hideDelayShow();
                if (resultBean.isSuccess()) {
                    policy = (PwdPolicyBean) resultBean.getResultObj();
                    String pwdRule = policy.getPwdRuleTip();
                    // An empty tip from the server is replaced by a fixed hint that matches the
                    // fallback 8 to 16 length check.
                    if (TextUtils.isEmpty(pwdRule)) {
                        pwdRule = "密码长度大于8位，小于16位";
                    }
                    tvPwdRule.setText(pwdRule);
                } else {
                    ToastUtils.showError(resultBean.getError());
                    finish();
                }
            });
        });
    }

    @Override
    public void initListener() {
        tvGetSms.setOnClickListener(v -> {
            // The number is trimmed here, unlike in the next-button handler, which reads the phone
            // box as typed.
            phoneNum = etPhone.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNum)) {
                // The message shown for an empty number comes from the process bean, not from a
                // fixed string.
                ToastUtils.showLong(nextProcessBean.getExceptionMessage());
            } else {
                if (KLoginViewModel == null) {
                    KLoginViewModel = new KLoginViewModel(getApplication());
                }
                // The observer changes the link text on each value and re-enables the link when
                // the value reaches 0. It is registered before the send so it is in place when
                // setSmsTime starts the countdown.
                KLoginViewModel.getSmsCode().observe(this, integer -> {
                    if (integer == 0) {
                        tvGetSms.setText("重新发送");
                        tvGetSms.setEnabled(true);
                    } else {
                        tvGetSms.setText("重新发送(" + integer + ")s");
                    }
                });
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean resultBean = uiasMgr.activationSendSms(phoneNum);
                    runOnUiThread(() -> {
                        // The send result is read from resultObj as a Boolean, not from
                        // isSuccess(); a failed request carries none.
                        if (Boolean.TRUE.equals(resultBean.getResultObj())) {
                            ToastUtils.showShort("发送成功");
                            setSmsTime();
                        } else {
                            ToastUtils.showLong(resultBean.getError());
                        }
                    });
                });
            }
        });

        btnFido.setOnClickListener(v -> {

        });

        btnNext.setOnClickListener(v -> {
            // On the last node no input is read: only the session id is committed, and success
            // hands control to ActivityManager.closeActivationActivity().
            if (isLastNode) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean resultBean = uiasMgr.activationCommit(nextProcessBean.getSessionId());
                    runOnUiThread(() -> {
                        loadingDialog.hideDelayShow();
                        if (resultBean.isSuccess()) {
                            ToastUtils.showShort("激活成功");
                            ActivityManager.closeActivationActivity();
                        } else {
                            ToastUtils.showLong(resultBean.getError());
                        }
                    });
                });
            } else {
                // Each case below validates its inputs and fills this bean; an early return leaves
                // it unsent.
                ActivationProcessBean bean = new ActivationProcessBean();

                switch (nextLabel) {
                    case "account": {
                        String username = etUserName.getText().toString();
                        String password = etPwd.getText().toString();
                        if (TextUtils.isEmpty(username)) {
                            ToastUtils.showError("账号不能为空");
                            return;
                        } else if (TextUtils.isEmpty(password)) {
                            ToastUtils.showError("密码不能为空");
                            return;
                        }
                        String encryptType = nextProcessBean.getEncryptType();
                        // Only an encrypt type of exactly "SM4" encrypts the password, with the
                        // username as the first argument. Any other type, including null, sends
                        // the password as typed alongside that type.
                        password = "SM4".equals(encryptType) ? SMEncryptUtil.encryptWithSM4(username, password) : password;
                        bean.buildAccount(username, password, encryptType);
                        break;
                    }
                    case "userInfo": {
                        // Typed values are written back into the DTOs taken from the process bean,
                        // and only mobile and email entries are resubmitted. For example, a list
                        // of mobile, email and one other code sends two entries.
                        List<UserInfoFieldDtoBean> userInfoFieldDtoList = nextProcessBean.getUserInfoFieldDtoList();
                        List<UserInfoFieldDtoBean> userInfoFieldDtoBeanList = new ArrayList<>();
                        if (userInfoFieldDtoList == null) {
                            userInfoFieldDtoList = new ArrayList<>();
                        }
                        for (UserInfoFieldDtoBean userInfo : userInfoFieldDtoList) {
                            String key = userInfo.getFieldCode();
                            if ("mobile".equals(key)) {
                                phoneNum = etPhone.getText().toString();
                                if (TextUtils.isEmpty(phoneNum)) {
                                    ToastUtils.showLong(userInfo.getFieldName() + "不能为空");
                                    return;
                                }
                                userInfo.setFieldValue(phoneNum);
                                userInfoFieldDtoBeanList.add(userInfo);
                            } else if ("email".equals(key)) {
                                String email = etEmail.getText().toString();
                                if (TextUtils.isEmpty(email)) {
                                    ToastUtils.showLong(userInfo.getFieldName() + "不能为空");
                                    return;
                                }
                                userInfo.setFieldValue(email);
                                userInfoFieldDtoBeanList.add(userInfo);
                            }
                        }
                        bean.buildUserInfo(userInfoFieldDtoBeanList);
                        break;
                    }
                    // This step sends the number and the code as typed, with no trimming and no
                    // empty checks.
                    case "sms":
                        phoneNum = etPhone.getText().toString();
                        String code = etSms.getText().toString();
                        bean.buildSms(phoneNum, code);
                        break;
                    case "fido":
                        // The FIDO step submits an empty string as its payload.
                        bean.buildFido("");
                        break;
                    case "password":
                        String pwd = etNewPwd.getText().toString();
                        String pwdAgain = etNewPwdConfirm.getText().toString();
                        // With no policy loaded, a 7-character password is rejected and a
                        // 16-character one passes the length check. With a policy of 6 to 20, the
                        // same 7 characters pass the length check and then face checkPwdRole.
                        if (policy == null) {
                            if (pwd.length() < 8 || pwd.length() > 16) {
                                ToastUtils.showError("密码长度必须是8-16位");
                                return;
                            }
                        } else {
                            if (pwd.length() < policy.getSecretMinimumLength() || pwd.length() > policy.getSecretMaximumLength()) {
                                ToastUtils.showError("密码长度必须是" + policy.getSecretMinimumLength() + "-" + policy.getSecretMaximumLength() + "位");
                                return;
                            } else if (!policy.checkPwdRole(pwd)) {
                                ToastUtils.showError(policy.getPwdRuleTip());
                                return;
                            }
                        }
                        // The match check runs after the policy checks, so a too-short first entry
                        // is reported as a length error even if the two entries differ.
                        if (!pwd.equals(pwdAgain)) {
                            ToastUtils.showError("两次密码不一致，请重新输入");
                            return;
                        }

                        // A user id is required for every password submission, not only encrypted
                        // ones, because it is checked before the encrypt type.
                        String userId = nextProcessBean.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtils.showError("用户信息获取失败");
                            return;
                        }
                        String encryptType = nextProcessBean.getEncryptType();
                        // For "SM4" both entries go through encryptWithSM4 with the user id as the
                        // first argument; other types send both as typed.
                        if ("SM4".equals(encryptType)) {
                            pwd = SMEncryptUtil.encryptWithSM4(userId, pwd);
                            pwdAgain = SMEncryptUtil.encryptWithSM4(userId, pwdAgain);
                        }
                        bean.buildPassword(pwd, pwdAgain, encryptType);
                        break;
                    default:
                        UikitLogUtils.d("nextLabel = " + nextLabel);
                        ToastUtils.showError("未知的流程标识，请联系管理员");
                        return;
                }

                // The session id of the current node links this step to the same activation
                // session.
                bean.setSessionId(nextProcessBean.getSessionId());
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean resultBean = uiasMgr.activationProcess(bean);
                    runOnUiThread(() -> {
                        loadingDialog.hideDelayShow();
                        if (resultBean.isSuccess()) {
                            // Success opens a new instance of this activity for the next node;
                            // this instance is not finished here.
                            start(context, (ActivationNextProcessBean) resultBean.getResultObj());
                        } else {
                            ToastUtils.showError(resultBean.getError());
                        }
                    });
                });

            }
        });

        // Skipping sends no user input: only the session id, the label taken straight from the
        // process bean and the skip flag. The reply is then handled the same way as a normal step.
        btnSkip.setOnClickListener(v -> {
            ActivationProcessBean bean = new ActivationProcessBean();

            bean.setSessionId(nextProcessBean.getSessionId());
            bean.setProcessLabel(nextProcessBean.getNextLabel());
            bean.setSkipFlag(true);

            loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean resultBean = uiasMgr.activationProcess(bean);
                runOnUiThread(() -> {
                    loadingDialog.hideDelayShow();
                    if (resultBean.isSuccess()) {
                        start(context, (ActivationNextProcessBean) resultBean.getResultObj());
                    } else {
                        ToastUtils.showError(resultBean.getError());
                    }
                });
            });
        });
    }

    /**
     * Called only after a successful send. It moves focus to the code box, disables the link until
     * the observer re-enables it at 0, and starts the countdown with 60 × 1000 + 200 = 60200.
     */
    private void setSmsTime() {
        Log.d(TAG, "setSmsTime: ");
        SoftKeyboardUtils.showSoftInputFromWindow(activity, etSms);
        tvGetSms.setEnabled(false);
        KLoginViewModel.getCountDown(60 * 1000 + 200);
    }


    /**
     * Each activation step is started through here, with that step's bean stored under the key
     * that initData reads.
     */
    public static void start(Context context, ActivationNextProcessBean bean) {
        Intent starter = new Intent(context, KActivationActivity.class);
        starter.putExtra(KEY_ACTIVATION_NEXT_PROCESS, bean);
        context.startActivity(starter);
    }
}
