/*
 * Settings hub for account security, with four rows that each open their own screen:
 * authentication management, password change, certificate management and device management.
 * initView binds the rows and sets the toolbar title. initListener attaches the click handlers, so
 * it needs initView to have run first, or the fields are still null.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.activity.KCertManagerActivity;
import com.drabevel.uikit.activity.activation.KChangePwdActivity;

public class KAccountSecurityActivity extends KBaseActivity {
    private static final String TAG = "KAccountSecurityActivity";
    private TextView llDeviceManager;
    private TextView llCertManager;//证书管理
    private TextView llChangePwd;//密码修改
    private TextView llLoginManager;//认证管理


    public static void start(Context context) {
        Intent intent = new Intent(context, KAccountSecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_account_security;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_title_account_security));
        llChangePwd = findViewById(R.id.ll_change_pwd);
        // Field types are TextView while the names carry an ll prefix; findViewById's generic
        // return matches whatever type the field declares, so the layout views must really be
        // TextViews or the assignment fails with a ClassCastException.
        llCertManager = findViewById(R.id.tv_cert_manager);
        llDeviceManager = findViewById(R.id.ll_device_manager);
        llLoginManager = findViewById(R.id.ll_login_manage);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //认证管理
        llLoginManager.setOnClickListener(v -> {
            KAuthenticationActivity.start(context);
        });
        // 密码修改
        llChangePwd.setOnClickListener(v -> {
            KChangePwdActivity.start(context);
        });
        // 证书管理
        llCertManager.setOnClickListener(v -> {
            KCertManagerActivity.start(context);
        });
        // 设备管理
        llDeviceManager.setOnClickListener(v -> {
            KDeviceManagerActivity.start(context);
        });
    }
}
