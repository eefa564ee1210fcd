package com.drabevel.demo.activity;

import androidx.fragment.app.Fragment;

import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.demo.R;
import com.drabevel.demo.activity.ui.JssdkTestFragment;
import com.drabevel.demo.activity.ui.contacts.ContactsFragment;
import com.drabevel.demo.activity.ui.mail.MailFragment;
import com.drabevel.demo.activity.ui.me.MeFragment;
import com.drabevel.demo.service.AppForStatusService;
import com.drabevel.uikit.activity.KMainActivity;
import com.drabevel.uikit.util.FragmentUtils;

/**
 * The demo's main screen (registered in place of the UI kit's): tabs for mail, contacts, the
 * workbench (the JS SDK page) and the signed-in user's page, which shows first.
 */
public class MainActivity extends KMainActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        super.initData();
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.container, new MeFragment());
        // signed in: the device's state is reported from now on
        AppForStatusService.start(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tab_mail).setOnClickListener(v -> showTab(new MailFragment()));
        findViewById(R.id.tab_contacts).setOnClickListener(v -> showTab(new ContactsFragment()));
        findViewById(R.id.tab_workbench).setOnClickListener(v -> showTab(new JssdkTestFragment()));
        findViewById(R.id.tab_me).setOnClickListener(v -> showTab(new MeFragment()));
    }

    private void showTab(Fragment fragment) {
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, fragment, false);
    }

    public UserInfoBean getUserInfo() {
        return userInfoBean;
    }
}
