/*
 * Account activation screen for setting a password; it supplies only its layout id to the base
 * activity and leaves view, data and listener setup empty.
 */
package com.drabevel.uikit.activity.activation;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;

/**
 * @Description 账号激活-设置密码
 */
public class KSetPwdActivity extends KBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_register_set_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
