/*
 * Supplies the mail tab's layout resource, fragment_mail, to the base fragment. Its initView,
 * initData and initListener overrides are empty, so no field here is filled in and the screen
 * shows only what that layout defines.
 */
package com.drabevel.demo.activity.ui.mail;

import android.view.View;

import com.zentafen.sdk.view.KoalWebview;
import com.zentafen.sdk.view.jsbridge.WVJBWebView;
import com.drabevel.demo.R;
import com.drabevel.uikit.fragment.KBaseFragment;

public class MailFragment extends KBaseFragment {

    private static final String TAG = "MailFragment";

    private MailViewModel mailViewModel;
    private KoalWebview webView;

    private WVJBWebView.WVJBResponseCallback qrCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mail;
    }

    @Override
    public void initView(Object savedInstanceState, View root) {

    }

    @Override
    protected void initData(View root) {

    }

    @Override
    protected void initListener(View root) {

    }
}
