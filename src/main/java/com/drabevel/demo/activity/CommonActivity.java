/*
 * Generic host screen that puts a single fragment into R.id.container based on a type string. When
 * the intent carries data, the type is the host of the launching URI; otherwise it is the
 * actionType extra set by start(). A URI therefore overrides any extra.
 */
package com.drabevel.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.drabevel.demo.R;
import com.drabevel.demo.activity.nsag.NsagLoginFragment;
import com.drabevel.demo.fragment.ServerConfigFragment;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.FragmentUtils;
import com.drabevel.uikit.view.KToolbar;

/**
 * 普通通用的activity
 */
public class CommonActivity extends KBaseActivity {

    public static final String ACTION_NSAG_LOGIN = "nsagLogin";
    public static final String ACTION_SERVER_CONFIG = "serverConfig";
    private static final String ACTION_TYPE = "actionType";
    private static final String TAG = "CommonActivity";

    private KToolbar toolbar;

    /**
     * Callers pass ACTION_NSAG_LOGIN or ACTION_SERVER_CONFIG; any other value opens the activity
     * with no fragment.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(ACTION_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
    }

    public KToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();
        Log.d(TAG, "initData: action=" + action + ", uri=" + uri);

        String fragmentType = "";
        if (null != uri) {
            fragmentType = uri.getHost();
        } else {
            // 默认
            fragmentType = intent.getStringExtra(ACTION_TYPE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The comparisons call equals on the constants, so a null or unknown type adds no fragment
        // and leaves the container empty.
        if (ACTION_NSAG_LOGIN.equals(fragmentType)) {
            FragmentUtils.addFragment(fragmentManager, R.id.container, new NsagLoginFragment());
        } else if (ACTION_SERVER_CONFIG.equals(fragmentType)) {
            FragmentUtils.addFragment(fragmentManager, R.id.container, new ServerConfigFragment());
        }
    }

    @Override
    public void initListener() {
        AuthUtils.goHandleMantleDeny(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }
}
