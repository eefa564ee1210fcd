/*
 * A screen that only supplies its layout to the base activity. Its view, data and listener hooks
 * are empty, so nothing on the layout is bound or reacts. start launches it from any Context.
 */
package com.drabevel.uikit.activity.register;

import android.content.Context;
import android.content.Intent;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;

public class KUpdateInfoActivity extends KBaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, KUpdateInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_update_info;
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
