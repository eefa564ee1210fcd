/*
 * Login screen that reads its options from the launching Intent and shows one login fragment,
 * chosen by the prefix of an authentication config string. start packs the config, the next-step
 * auth list and three flags into extras. initData reads them back, hides the back arrow if asked,
 * and adds the fragment that handleFragment builds. replaceFragment reuses the same choice to swap
 * methods later. The toolbar menu can start account activation on a background thread, and a text
 * link opens a server-config screen through an implicit Intent.
 */
package com.drabevel.uikit.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.ActivationNextProcessBean;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.drabevel.uikit.KztUikitConfig;
import com.drabevel.uikit.R;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.activity.activation.KActivationActivity;
import com.drabevel.uikit.fragment.KLoginBaseFragment;
import com.drabevel.uikit.fragment.KLoginByCertFragment;
import com.drabevel.uikit.fragment.KLoginByFidoFragment;
import com.drabevel.uikit.fragment.KLoginByIdNumFragment;
import com.drabevel.uikit.fragment.KLoginByMailFragment;
import com.drabevel.uikit.fragment.KLoginByOtpFragment;
import com.drabevel.uikit.fragment.KLoginByPwdFragment;
import com.drabevel.uikit.fragment.KLoginBySmsFragment;
import com.drabevel.uikit.fragment.KLoginByUnknownFragment;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.FragmentUtils;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.util.UikitLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 登录Activity，根据认证方式添加对应的fragment，通过start方法提供给外部调用
 */
public class KLoginActivity extends KBaseActivity {
    private static final String TAG = "KLoginActivity";
    /**
     * Intent extra keys shared by start and initData; both sides must use the same strings, or the
     * values read back fall to their defaults.
     */
    protected static final String KEY_CONFIG_AUTH = "authnConfigKey";

    protected static final String KEY_NEXT_AUTH_LIST = "nextAuthListKey";

    protected static final String KEY_SHOW_BACK_BUTTON = "showBackButton";

    protected static final String KEY_FIRST_LOGIN_ACTIVITY = "firstLoginActivity";

    protected static final String KEY_SECOND_AUTH_ACTIVITY = "secondAuthActivity";

    /**
     * Next-step auth types from the launching Intent; null if the extra was never put or null was
     * passed.
     */
    private List<String> nextAuthTypeList;

    private boolean showBackButton;

    protected boolean isFirstLogin;

    protected boolean isSecondAuth;

    private long exitTime = 0;

    protected TextView tvConfigServer;

    /**
     * @Description 跳转登录页面
     * @Param [context 上下文, authnConfig 认证方式配置, nextAuthList 下步认证方式列表, showBackButton 是否显示返回键, isFirstLogin 是否是首次登录, isSecondAuth 是否二次认证]
     */
    public static void start(Context context, String authnConfig, List<String> nextAuthList, boolean showBackButton, boolean isFirstLogin, boolean isSecondAuth) {
        // 封装Intent
        Class activity = getClass(context, KLoginActivity.class, KztUikitUtils.ReplaceActivityEvent.LoginActivity);
        // The target class comes from getClass, with KLoginActivity as the default and the
        // LoginActivity replacement event, so callers reach whichever class it resolves.
        Intent intent = new Intent(context, activity);
        intent.putExtra(KEY_CONFIG_AUTH, authnConfig);
        // The cast needs nextAuthList to be a java.util.ArrayList or null; a list from
        // Arrays.asList, for example, throws ClassCastException here.
        intent.putStringArrayListExtra(KEY_NEXT_AUTH_LIST, (ArrayList<String>) nextAuthList);
        intent.putExtra(KEY_SHOW_BACK_BUTTON, showBackButton);
        intent.putExtra(KEY_FIRST_LOGIN_ACTIVITY, isFirstLogin);
        intent.putExtra(KEY_SECOND_AUTH_ACTIVITY, isSecondAuth);
        // 跳转
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_login;
    }

    @Override
    public void initView() {
        // The layout may have no toolbar, hence the null check before the menu is set up.
        kToolbar = findViewById(R.id.toolbar);
        tvConfigServer = findViewById(R.id.tv_config_server);
        if (kToolbar != null) {
            kToolbar.inflateMenu(R.menu.koal_login_tools);
            kToolbar.getMenu().findItem(R.id.menu_activation).setVisible(KztUikitConfig.showActivate);
            kToolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_activation) {
                    // The activation request runs off the main thread with isInitConfig set; on
                    // success the activation screen opens with the returned next-step data,
                    // otherwise the error is shown.
                    ThreadUtils.runInBackGroundThread(() -> {
                        ActivationProcessBean activationProcessBean = new ActivationProcessBean();
                        activationProcessBean.setIsInitConfig(true);
                        ResultBean<ActivationNextProcessBean> activationProcess = uiasMgr.activationProcess(activationProcessBean);
                        if (activationProcess.isSuccess()) {
                            KActivationActivity.start(context, activationProcess.getResultObj());
                        } else {
                            ToastUtils.showError(activationProcess.getError());
                        }
                    });
                    // Returning true marks the click as consumed; other items return false so
                    // default menu handling still runs.
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    @Override
    public void initData() {
        // 初始化标题
        setToolbar("");
        // Missing boolean extras default to false, so a bare Intent gives no back button and
        // neither flag set.
        Intent intent = getIntent();
        String authConfig = intent.getStringExtra(KEY_CONFIG_AUTH);
        nextAuthTypeList = intent.getStringArrayListExtra(KEY_NEXT_AUTH_LIST);
        isFirstLogin = intent.getBooleanExtra(KEY_FIRST_LOGIN_ACTIVITY, false);
        isSecondAuth = intent.getBooleanExtra(KEY_SECOND_AUTH_ACTIVITY, false);
        showBackButton = intent.getBooleanExtra(KEY_SHOW_BACK_BUTTON, false);
        if (!showBackButton) {
            kToolbar.setNavigationIcon(null);
        }
        // The first fragment is added, not replaced, because the container starts empty; the
        // activity finishes only if handleFragment yields null.
        KLoginBaseFragment loginFragment = handleFragment(authConfig);
        if (loginFragment != null) {
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.container, loginFragment);
        } else {
            activity.finish();
        }
    }

    /**
     * Returns the list read in initData, or null before initData runs or when none was passed.
     */
    public List<String> getNextAuthTypeList() {
        return nextAuthTypeList;
    }

    /**
     * Swaps the container's fragment for one chosen from a new config; a null result leaves the
     * current fragment in place.
     */
    public void replaceFragment(String authConfig) {
        KLoginBaseFragment loginFragment = handleFragment(authConfig);
        if (loginFragment != null) {
            FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, loginFragment, false);
        }
    }

    /**
     * Tests the config's prefix against each AuthnType in turn, so the first matching branch wins,
     * and the order matters if one type string starts with another. DINGTALK_OAUTH, QYWX_OAUTH and
     * unmatched configs all get KLoginByUnknownFragment after a toast and an error log. A fragment
     * is therefore returned for any non-null config; a null config throws at startsWith.
     */
    protected KLoginBaseFragment handleFragment(String authConfig) {
        AuthUtils.getNextAuthUserName(authConfig);
        KLoginBaseFragment loginFragment;
        if (authConfig.startsWith(AuthnType.PWD.getType())) {
            loginFragment = new KLoginByPwdFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.FIDO_UAF.getType())) {
            loginFragment = new KLoginByFidoFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.PKI_CERT.getType())) {
            loginFragment = new KLoginByCertFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.EMAIL_CODE.getType())) {
            loginFragment = new KLoginByMailFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.ID_NUMBER.getType())) {
            loginFragment = new KLoginByIdNumFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.MOBILE_CODE.getType())) {
            loginFragment = new KLoginBySmsFragment(authConfig, false);
        } else if (authConfig.startsWith(AuthnType.OTP.getType())) {
            loginFragment = new KLoginByOtpFragment(authConfig);
        } else if (authConfig.startsWith(AuthnType.DINGTALK_OAUTH.getType()) || authConfig.startsWith(AuthnType.QYWX_OAUTH.getType())) {
            ToastUtils.showShort("认证方式暂未实现");
            UikitLogUtils.e(TAG, "parseInitResult: 认证方式暂未实现：" + authConfig);
            loginFragment = new KLoginByUnknownFragment(authConfig);
        } else {
            ToastUtils.showShort("不支持的认证方式，请联系管理员");
            UikitLogUtils.e(TAG, "parseInitResult: 未知的登录方式：" + authConfig);
            loginFragment = new KLoginByUnknownFragment(authConfig);
        }
        return loginFragment;
    }

    @Override
    public void initListener() {
        tvConfigServer.setOnClickListener(verify -> {
            try {
                Intent intent = new Intent();
                intent.setAction("com.drabevel.demo.activity.common");
                intent.setData(Uri.parse("view://serverConfig"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showError("界面不存在，打开失败");
            }
        });
    }

    @Override
    protected void leftClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and dropped before super.onDestroy so none stays attached to a
        // window being destroyed, which Android reports as a leaked window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (remindDialog != null) {
            remindDialog.dismiss();
            remindDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
