/*
 * Gesture retrieval screen that supplies only its layout; its view, data and listener hooks have
 * empty bodies.
 */
package com.drabevel.uikit.activity.activation;

import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;

/**
 * 找回手势
 */
public class KRetrieveGestureActivity extends KBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_retrieve_gesture;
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
