/*
 * Screen for PIN settings that sets a literal toolbar title and inflates its layout; its data and
 * listener hooks are empty.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;

public class KAuthPinManagerActivity extends KBaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthPinManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_pin_manager;
    }

    @Override
    public void initView() {
        setToolbar("设置PIN码");

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
