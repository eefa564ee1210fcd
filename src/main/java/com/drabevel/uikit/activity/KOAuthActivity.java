/*
 * Shows an authorization screen in which another app, named by its package, asks for a login
 * ticket for the user signed in here. initData reads the caller's package, app name and client id
 * from the "auth_params" bundle of an ACTION_VIEW intent and passes them to setView, which shows
 * both apps' icons and names and the user's display name, or calls handleLogin when no login has
 * succeeded. Pressing allow fetches a ticket on a background thread and broadcasts the result to
 * the caller's package only. Pressing reject just closes the screen. callerPkgName and clientId
 * are set only in initData and are read by the listeners and by sendBroadcast.
 */
package com.drabevel.uikit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.AppUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.bean.TicketInfoBean;
import com.zentafen.kzt.ssologin.bean.UserInfoBean;
import com.drabevel.uikit.R;
import com.drabevel.uikit.util.KztUikitUtils;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;

public class KOAuthActivity extends KBaseActivity {
    private static final String TAG = "OAuthActivity";
    protected ImageView ivAppIcon;
    protected TextView tvAppName;
    protected ImageView ivOtherAppIcon;
    protected TextView tvOtherAppName;
    protected ImageView ivUserIcon;
    protected TextView tvUserName;
    protected Button btnLoginAllow;
    protected Button btnLoginReject;

    /**
     * Client id from the caller's bundle; the allow button refuses to go on while it is empty.
     */
    protected String clientId;

    /**
     * Package of the requesting app; broadcasts are addressed only to this package, and none are
     * sent while it is unset.
     */
    private String callerPkgName;

    /**
     * Launches whichever class getClass resolves for the OAuth replace event, copying the action
     * and all extras of args so that initData sees the same ACTION_VIEW and auth_params bundle.
     */
    public static void start(Context context, Intent args) {
        Class aClass = getClass(context, KOAuthActivity.class, KztUikitUtils.ReplaceActivityEvent.OAuthActivity);
        Intent intent = new Intent(context, aClass);
        intent.setAction(args.getAction());
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.koal_activity_oauth;
    }

    @Override
    public void initView() {
        ivAppIcon = findViewById(R.id.iv_app_icon);
        tvAppName = findViewById(R.id.tv_app_name);

        ivOtherAppIcon = findViewById(R.id.iv_other_app_icon);
        tvOtherAppName = findViewById(R.id.tv_other_app_name);

        ivUserIcon = findViewById(R.id.iv_user_icon);
        tvUserName = findViewById(R.id.tv_user_name);

        btnLoginAllow = findViewById(R.id.btn_login_allow);
        btnLoginReject = findViewById(R.id.btn_login_reject);
    }

    /**
     * Signed-in user, read at the start of initData; it may be null, in which case setView leaves
     * the user name as it is.
     */
    protected UserInfoBean userInfoBean;

    @Override
    public void initData() {
        userInfoBean = uiasMgr.getUserInfo();
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only ACTION_VIEW intents are handled; any other action, a missing bundle or an empty
        // package name leaves the fields unset and the views unfilled.
        if (Intent.ACTION_VIEW.equals(action)) {
            Bundle bundleExtra = intent.getBundleExtra("auth_params");
            if (bundleExtra == null) {
                return;
            }
            String pkgName = bundleExtra.getString("pkgName");
            String appName = bundleExtra.getString("appName");
            String clientId = bundleExtra.getString("clientId");
            String uasUrl = bundleExtra.getString("uasUrl");
            UikitLogUtils.d(TAG, String.format("initData: pkgName=%s,  appName=%s, clientId=%s, uasUrl=%s,", pkgName, appName, clientId, uasUrl));
            if (TextUtils.isEmpty(pkgName)) {
                ToastUtils.showLong("包名信息不能为空");
                return;
            }
            // Stored only after the package check passes, so a rejected intent never gives
            // sendBroadcast a target.
            this.callerPkgName = pkgName;
            this.clientId = clientId;
            setView(pkgName, appName);
        }
    }

    protected void setView(String pkgName, String appName) {
        ivAppIcon.setImageDrawable(AppUtils.getAppIcon());
        tvAppName.setText(AppUtils.getAppName());
        // The caller's icon comes from its package; its label uses the appName passed in and falls
        // back to the installed app's name when that is empty.
        ivOtherAppIcon.setImageDrawable(AppUtils.getAppIcon(pkgName));
        if (TextUtils.isEmpty(appName)) {
            tvOtherAppName.setText(AppUtils.getAppName(pkgName));
        } else {
            tvOtherAppName.setText(appName);
        }
        // The display name is shown only after a successful login with a loaded user; without a
        // login, handleLogin takes over.
        boolean loginSuccessful = uiasMgr.isLoginSuccessful();
        if (loginSuccessful) {
            if (userInfoBean != null) {
                tvUserName.setText(userInfoBean.getDisplayName());
            }
        } else {
            handleLogin();
        }
    }

    /**
     * Empty hook called from setView when no login has succeeded; override it to start a login.
     */
    protected void handleLogin() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Packs code, ticket (under the "data" key) and message into a "result" bundle on the fixed
     * event action, so a success with ticket T sends result={code, data=T, msg}. Nothing is sent
     * when callerPkgName is empty, and setPackage limits delivery to the caller.
     */
    protected void sendBroadcast(String code, String ticket, String msg) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("data", ticket);
        bundle.putString("msg", msg);
        intent.putExtra("result", bundle);
        intent.setAction("com.zentafen.ztclient.event");
        if (TextUtils.isEmpty(callerPkgName)) {
            return;
        }
        intent.setPackage(callerPkgName);
        sendBroadcast(intent);
    }

    @Override
    public void initListener() {
        // Rejecting closes the screen without sending any broadcast to the caller.
        btnLoginReject.setOnClickListener(v -> finish());
        btnLoginAllow.setOnClickListener(v -> {
            //发送广播
            if (TextUtils.isEmpty(clientId)) {
                ToastUtils.showLong("clientId参数错误，清检查参数");
                finish();
                return;
            }
            String tempClientId = clientId;
            loadingDialog = new LoadingDialog(context);
            loadingDialog.delayShow();
            ThreadUtils.runInBackGroundThread(() -> {
                // Runs off the main thread; the broadcast carries a null ticket when the result
                // has no object, and the error text goes out as msg.
                ResultBean<TicketInfoBean> result = uiasMgr.getLoginTicket(tempClientId, clientId);
                sendBroadcast(result.getCode(), result.getResultObj() == null ? null : result.getResultObj().getTicket(), result.getError());
                // Waits 500 ms after broadcasting before closing; an interrupt skips finish and
                // leaves the screen open.
                try {
                    Thread.sleep(500);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });

        });
    }
}
