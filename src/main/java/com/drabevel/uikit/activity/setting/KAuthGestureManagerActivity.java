/*
 * Screen for gesture settings that sets its toolbar title but reuses the PIN manager's layout
 * resource; its data and listener hooks are empty, so no gesture logic runs here.
 */
package com.drabevel.uikit.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;

public class KAuthGestureManagerActivity extends KBaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, KAuthGestureManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_auth_pin_manager;
    }

    @Override
    public void initView() {
        setToolbar(getString(R.string.koal_gesture_set));

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
