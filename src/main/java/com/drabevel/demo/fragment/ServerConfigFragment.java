/*
 * Collects the configuration server URL, typed or scanned from a QR code, and takes it through to
 * a logged-in main screen. On submit, getConfigInfo checks the URL, shows a loading dialog and
 * calls getConfigUrlList on a background thread, which saves the URL and initializes the SDK
 * against it with a custom OkHttp builder. On success an optional strategy-check activity runs
 * first. Then startAuth either renews a cached session in autoLogin or falls back to the SDK's
 * interactive login in goLogin. The loadingDialog field is shared across these steps, and
 * startAuth recreates it whenever an earlier step has cleared it.
 */
package com.drabevel.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.RegexpUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.okhttp.KoalOkHttpClientBuilderFactory;
import com.drabevel.demo.R;
import com.drabevel.demo.activity.CommonActivity;
import com.drabevel.demo.activity.TestAccount;
import com.drabevel.uikit.IKztUikitSdk;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KMainActivity;
import com.drabevel.uikit.activity.strategy.KStrategyCheckActivity;
import com.drabevel.uikit.fragment.KBaseFragment;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class ServerConfigFragment extends KBaseFragment {
    private static final String TAG = "ServerConfigFragment";
    private EditText etServer;

    private TextView btnScanQrcode;
    private Button btnNext;
    /**
     * Last submitted URL; getConfigInfo sets it on the UI thread and getConfigUrlList reads it on
     * the background thread.
     */
    private String authServerUrl;
    private IKztUiasMgr uiasMgr;
    private IKztUikitSdk uikitSdk;
    private String identityUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_server_config;
    }

    @Override
    protected void initData(View view) {
        uikitSdk = KztUikitSdk.getInstance();
        uiasMgr = uikitSdk.getDrabeVel().getKZTUiasMgr();
        //隐藏回退按钮
        Toolbar mToolbar = ((CommonActivity) activity).getToolbar();
        // The cast above requires the host activity to be a CommonActivity; a null toolbar is
        // simply skipped.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(null);
            mToolbar.setTitle("");
        }
        // A URL saved by an earlier submission wins, and the test account's default server is
        // shown only when none is stored. etServer must already be bound by initView when this
        // runs.
        String localAuthServer = PersistenceBiz.getConfigServerUrl();

        if (TextUtils.isEmpty(localAuthServer)) {
            TestAccount account = TestAccount.getInstance();
            etServer.setText(account.getConfigServer());
        } else {
            etServer.setText(localAuthServer);
        }
    }

    @Override
    protected void initView(Object fragment, View view) {
        etServer = view.findViewById(R.id.et_server);

        btnScanQrcode = view.findViewById(R.id.btn_scan_qrcode);
        btnNext = view.findViewById(R.id.btn_next);
    }

    @Override
    protected void initListener(View view) {
        btnScanQrcode.setOnClickListener(v -> {
            // The scan result arrives in barcodeLauncher, which only fills the field; the user
            // still has to press next to submit it.
            barcodeLauncher.launch(new ScanOptions());
        });
        //提交
        btnNext.setOnClickListener(v -> {
            getConfigInfo();
        });
    }

    private void getConfigInfo() {
        authServerUrl = etServer.getText().toString();
        if (TextUtils.isEmpty(authServerUrl)) {
            ToastUtils.showLong("服务器地址不能为空");
            return;
        }

        // Empty input is rejected before the format check, each with its own toast, and neither
        // rejection shows the loading dialog.
        if (!RegexpUtils.checkHttpUrl(authServerUrl)) {
            ToastUtils.showLong("请输入有效的服务器地址");
            return;
        }
        // This dialog is later dismissed on failure, by goLogin or autoLogin, or hidden and
        // cleared before the strategy check.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // getConfigUrlList calls the callback synchronously, so both callback methods run on this
        // background thread. That is why both post their UI work to the UI thread.
        ThreadUtils.runInBackGroundThread(() -> getConfigUrlList(new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    ToastUtils.showError("服务配置信息获取错误，请联系管理员");
                    return;
                }
                ThreadUtils.runInUiThread(() -> {
                    // The first-run strategy check runs only while no strategy list is cached;
                    // otherwise authentication starts at once.
                    if (uiasMgr.checkStrategyServer() && PersistenceBiz.getStrategyList() == null) {
                        // Hidden and nulled before leaving for the strategy check, so that
                        // startAuth, reached later from strategyCheckLauncher, creates a fresh
                        // dialog.
                        if (loadingDialog != null) {
                            loadingDialog.hideDelayShow();
                            loadingDialog = null;
                        }
                        Intent intent = new Intent(context, KStrategyCheckActivity.class);
                        strategyCheckLauncher.launch(intent);
                    } else {
                        startAuth(context);
                    }
                });
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                UikitLogUtils.d(errMsg + "[" + errCode + "]");
                ThreadUtils.runInUiThread(() -> {
                    ToastUtils.showError(errMsg + "[" + errCode + "]");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        }));
    }

    private void getConfigUrlList(KztCallback<Boolean> returnResult) {
        OkHttpClient.Builder okHttpBuilderConfig = KoalOkHttpClientBuilderFactory.getInstance(false);
        // Connection specs are replaced with two: a TLS spec limited to TlsVersion.GMVPNv1_1 with
        // all enabled cipher suites and TLS extensions off, and CLEARTEXT, which OkHttp needs for
        // plain http URLs.
        okHttpBuilderConfig.connectionSpecs(Arrays.asList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .supportsTlsExtensions(false).allEnabledCipherSuites().tlsVersions(TlsVersion.GMVPNv1_1).build(), ConnectionSpec.CLEARTEXT));
        // Saved before the init attempt, so even a URL that fails initialization is prefilled by
        // initData next time.
        PersistenceBiz.saveConfigServerUrl(authServerUrl);

        // Runs synchronously on the caller's thread, and its ResultBean decides which callback
        // fires; on failure its code and error are passed through unchanged.
        ResultBean<String> returnBodyResultBean = uikitSdk.initConfigServer(authServerUrl, okHttpBuilderConfig);
        if (returnBodyResultBean.isSuccess()) {
            returnResult.onSuccess(true);
        } else {
            returnResult.onFail(returnBodyResultBean.getCode(), returnBodyResultBean.getError());
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the fragment starts, as
     * AndroidX requires. Null contents mean the scan was cancelled; otherwise the raw text
     * replaces the field unchecked, and getConfigInfo validates it on submit.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() == null) {
                    ToastUtils.showShort("已取消");
                } else {
                    UikitLogUtils.d("onActivityResult: " + result.getContents());
                    String contents = result.getContents();
                    etServer.setText(contents);
                }
            });

    private final ActivityResultLauncher<Intent> strategyCheckLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Authentication continues only for RESULT_OK with strategyCheckResult true;
                    // any other outcome leaves the screen as it is, with the loading dialog
                    // already hidden.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }
                        boolean strategyCheckResult = data.getBooleanExtra("strategyCheckResult", false);
                        if (strategyCheckResult) {
                            startAuth(context);
                        }
                    }
                }
            }
    );

    /**
     * Reuses an existing loading dialog or creates one, as happens after the strategy check, and
     * re-reads the SDK singleton and manager before choosing a path.
     */
    private void startAuth(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
        uikitSdk = KztUikitSdk.getInstance();
        uiasMgr = uikitSdk.getDrabeVel().getKZTUiasMgr();
        //缓存里查询sessionID信息
        NextAuthBean nextAuthBean = PersistenceBiz.getAuthResultInfo();
        // A cached result with a valid session ID is renewed without user input; a missing or
        // invalid one goes to interactive login.
        if (nextAuthBean != null && nextAuthBean.isValidSessionId()) {
            autoLogin(context, nextAuthBean);
        } else {
            goLogin();
        }
    }

    /**
     * Runs entirely on a background thread. On success the cached user info is copied onto the
     * renewed bean, because that bean replaces the cached one. On failure the cache is cleared, so
     * the next startAuth goes straight to goLogin.
     */
    private void autoLogin(Context context, NextAuthBean nextAuthBean) {
        ThreadUtils.runInBackGroundThread(() -> {
            UikitLogUtils.d("session有效，执行自动登录");
            String sessionId = nextAuthBean.getSessionId();
            //执行renewsession
            com.zentafen.common.bean.ResultBean<NextAuthBean> sessionResult = uiasMgr.renewSession(sessionId);
            if (sessionResult.isSuccess()) {
                //设置本次登录信息
                uiasMgr.setUserInfo(nextAuthBean.getUserInfo());
                NextAuthBean resultBean = sessionResult.getResultObj();
                resultBean.setUserInfo(nextAuthBean.getUserInfo());

                long currentTimeMillis = System.currentTimeMillis();
                // Expiry is kept in epoch seconds: milliseconds are divided by 1000 before
                // expireIn is added, e.g. now = 5,000 ms and expireIn = 600 give 5 + 600 = 605.
                resultBean.setExpireTime((currentTimeMillis / 1000) + resultBean.getExpireIn());
                //重新缓存执行renew成功后的结果
                PersistenceBiz.saveAuthResultInfo(resultBean);
                UikitLogUtils.d("自动登录成功，重新缓存session有效期");
                ThreadUtils.runInUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
                KMainActivity.start(context, true);
            } else {
                UikitLogUtils.d("自动登录失败");
                PersistenceBiz.saveAuthResultInfo(null);
                goLogin();
            }
        });
    }

    /**
     * Hands off to the SDK's login flow. Success only closes the dialog, while failure offers a
     * retry that reruns getConfigInfo from URL validation onward, including reinitializing the
     * config server.
     */
    private void goLogin() {
        uikitSdk.login(context, new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                loadingDialog.dismiss();
                remindDialog = new RemindDialog(context);
                remindDialog.show();
                remindDialog.setTitle("提示");
                remindDialog.setContent("服务器连接超时(" + errCode + ")");
                remindDialog.setLeftBtn("确定", v -> {
                });
                remindDialog.setRightBtn("重试", v -> {
                    getConfigInfo();
                });
            }
        });
    }
}
