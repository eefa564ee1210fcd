/*
 * Handles the first step of SMS login. It takes a phone number and requests a code through
 * uiasMgr.getMobileCode on a background thread. On success it saves the number, records it with
 * AuthUtils.setNextAuthUserName for this config key, and opens KVerifySmsActivity. In auto mode,
 * onStart clicks the button once per instance, so the request goes out without a tap.
 */
package com.drabevel.uikit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KVerifySmsActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.view.LoadingDialog;

public class KLoginBySmsFragment extends KLoginBaseFragment {
    private static final String TAG = "LoginActivity";
    private static final String KEY_AUTO_TAG = "isAuto";
    /**
     * This is fixed at construction, and the no-argument constructor sets it to false.
     */
    private final boolean isAuto;
    /**
     * Because this is set on the first auto click, returning to the fragment, for example back
     * from the verify screen, does not send another code.
     */
    private boolean autoSent = false;
    protected Button btnGetSms;

    public KLoginBySmsFragment() {
        this(null, false);
    }

    public KLoginBySmsFragment(String authnConfigKey, boolean isAuto) {
        super(authnConfigKey);
        this.isAuto = isAuto;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In auto mode the code request fires on the first start, using the number initData put in the
        // field. btnGetSms is null until initView has run.
        if (isAuto && btnGetSms != null && !autoSent) {
            autoSent = true;
            // performClick runs the same listener, including its empty-number check.
            btnGetSms.performClick();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_sms;
    }

    @Override
    public void initView(Object savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        etAccount = rootView.findViewById(R.id.et_phone);
        btnGetSms = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public void initData(View rootView) {
        super.initData(rootView);
        // In auto mode the stored number is skipped, so the field shows only the userName the base
        // class provides.
        if (!isAuto && TextUtils.isEmpty(userName)) {
            userName = PersistenceBiz.getUsernameBySso(AuthnType.MOBILE_CODE);
        }
        etAccount.setText(userName);
    }

    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        btnGetSms.setOnClickListener(v -> {
            // The number is trimmed, so a field of spaces alone is rejected.
            String phone = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号码不能为空");
                return;
            }
            LoadingDialog dialog = new LoadingDialog(context);
            loadingDialog = dialog;
            dialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                ResultBean<Boolean> resultBean = uiasMgr.getMobileCode(phone);
                activity.runOnUiThread(() -> {
                    dialog.hideDelayShow();
                    // A null result object counts as a failure, and the error is then shown in a
                    // long toast.
                    boolean result = Boolean.TRUE.equals(resultBean.getResultObj());
                    if (result) {
                        PersistenceBiz.saveUsernameBySso(AuthnType.MOBILE_CODE, phone);
                        AuthUtils.setNextAuthUserName(authnConfigKey, phone);
                        KVerifySmsActivity.start(context, authnConfigKey,false);
                    } else {
                        ToastUtils.showLong(resultBean.getError());
                    }
                });
            });
        });
    }
}
