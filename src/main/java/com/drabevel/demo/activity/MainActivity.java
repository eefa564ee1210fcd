package com.drabevel.demo.activity;

import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.demo.R;
import com.drabevel.demo.activity.ui.me.MeFragment;
import com.drabevel.uikit.activity.KMainActivity;
import com.drabevel.uikit.util.FragmentUtils;

/**
 * The demo's main screen (registered in place of the UI kit's): the signed-in user's page.
 */
public class MainActivity extends KMainActivity {

    @Override
    public void initData() {
        super.initData();
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.container, new MeFragment());
    }

    public UserInfoBean getUserInfo() {
        return userInfoBean;
    }
}
