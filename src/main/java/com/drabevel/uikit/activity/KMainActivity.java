/*
 * Abstract main screen: start launches whatever class getClass returns for the main-activity
 * event, and initData stores the user info from uiasMgr for subclasses to read.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.KztUikitUtils;

public abstract class KMainActivity extends KBaseActivity {

    private static final String TAG = "KoalMainActivity";

    /**
     * KMainActivity is abstract, so the Intent targets the class getClass returns. With
     * isMainClearTask, the activity starts in a new task and the task it joins is cleared first.
     */
    public static void start(Context context, boolean isMainClearTask) {
        Class<?> clazz = getClass(context, KMainActivity.class, KztUikitUtils.ReplaceActivityEvent.MainActivity);
        Intent intent = new Intent(context, clazz);
        if (isMainClearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Stays null when uiasMgr is null at initData.
     */
    protected UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_koal_main;
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Log.d(TAG, "initData: uiasMgr = " + uiasMgr);
        if (uiasMgr != null) {
            userInfoBean = uiasMgr.getUserInfo();
        }
    }

    @Override
    public void initListener() {

    }

}
