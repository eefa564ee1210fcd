/*
 * Drives a one-tap mobile-number login through the QuickLogin SDK. onCreate prefetches the phone
 * number while a loading dialog shows. On success, handleLogin configures and opens the one-pass
 * page and the host activity is finished; on failure a toast is shown and the activity is
 * finished. The token from the one-pass page goes to loginByOneKey, which sends it to
 * uiasMgr.login off the UI thread and handles the result back on it.
 */
package com.drabevel.demo.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.drabevel.demo.utils.YDUtils;
import com.drabevel.uikit.fragment.KLoginBaseFragment;
import com.drabevel.uikit.manager.ActivityManager;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行一键登录描述
 */
public class KLoginByOneKeyFragment extends KLoginBaseFragment {

    /**
     * Replaced by ActivityManager's current activity once a token arrives, because the login
     * result is posted to its UI thread.
     */
    private Activity currentActivity;
    private QuickLogin quickLogin;


    public KLoginByOneKeyFragment() {
        this(null);
    }

    public KLoginByOneKeyFragment(String authnConfigKey) {
        super(authnConfigKey);

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = getActivity();
        quickLogin = QuickLogin.getInstance(context, "YOUR_BUSINESS_ID");
        loadingDialog = new LoadingDialog(context);
        loadingDialog.delayShow();
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                UikitLogUtils.d("prefetchMobileNumber onGetMobileNumberSuccess phoneNumber=" + mobileNumber);
                loadingDialog.hideDelayShow();
                // Both outcomes of the prefetch finish the host activity; only success opens the
                // one-pass page first.
                handleLogin();
                activity.finish();
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                //prefetchMobileNumber fail,msg prompts for the cause of the failure
                UikitLogUtils.d("prefetchMobileNumber onGetMobileNumberError msg=" + msg);
                loadingDialog.hideDelayShow();
                ToastUtils.showLong(msg);
                activity.finish();
            }
        });
    }

    private void handleLogin() {
        // The UI config carries a click callback that opens the auth-type picker on whichever
        // activity is current when the click happens.
        quickLogin.setUnifyUiConfig(YDUtils.getOneKeyUiConfig(currentActivity, (context, view) -> {
            dialog = pickAuthType(ActivityManager.getCurActivity());
            dialog.show();
        }));
        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String YDToken, String accessCode) {
                UikitLogUtils.d("prefetchMobileNumber onGetTokenSuccess");
                // The host activity was finished when the one-pass page opened, so both are
                // refreshed to the live activity: loginByOneKey shows its loading dialog on
                // context, posts its result back through currentActivity, and handleLoginResult
                // goes on with context.
                context = currentActivity = ActivityManager.getCurActivity();
                 loginByOneKey(YDToken, accessCode);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                UikitLogUtils.d("prefetchMobileNumber onGetTokenError msg=" + msg);
                //onePass fail,msg prompts for the cause of the failure
                loadingDialog.hideDelayShow();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void loginByOneKey(String YDToken, String accessToken) {
        // With no uiasMgr the token is dropped and no dialog or message appears.
        if (uiasMgr != null) {
            JSONObject json = new JSONObject();
            try {
                // 认证方式类型
                json.put("authnType", AuthnType.MOBILE_AUTO_LOGIN.getType());
                // 具体认证方式对应的配置编号
                json.put("authnTypeInstanceId", authnConfigKey);
                // ------------------获取手机号参数--------------------
                JSONObject mobileJson = new JSONObject();
                mobileJson.put("token", YDToken);
                mobileJson.put("accessToken", accessToken);
                // The request body nests the two tokens under mobileAutoLogin, as {authnType,
                // authnTypeInstanceId, mobileAutoLogin: {token, accessToken}}.
                json.put("mobileAutoLogin", mobileJson);
                // ------------------------end-----------------------
                loadingDialog = new LoadingDialog(context);
                loadingDialog.delayShow();

                // The login request runs off the UI thread. The result handling and dialog hiding
                // are posted back to currentActivity's UI thread.
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean resultBean = uiasMgr.login(json);
                    currentActivity.runOnUiThread(() -> {
                        handleLoginResult(resultBean);
                        loadingDialog.hideDelayShow();
                    });
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroyView() {

        // The null check and reset make quitActivity run at most once even if the view is
        // destroyed again.
        if (quickLogin != null) {
            quickLogin.quitActivity();
            quickLogin = null;
        }
        super.onDestroyView();
    }
}
