/*
 * Process-wide singleton implementing IKztUikitSdk. init copies the app credentials and device
 * info into SsoConstant's static fields, caches the DrabeVel singleton and registers the
 * ActivityManager for activity lifecycle callbacks. Most other methods delegate to that cached
 * DrabeVel, so init must run first. Replacement screens are kept in registerMap and read back
 * through getRegisterClassName. login runs authInit on a background thread and starts the login
 * screen on the UI thread. logout clears the persisted auth result only after the SDK reports
 * success.
 */
package com.drabevel.uikit;

import android.app.Application;
import android.content.Context;

import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.kzt.ssologin.SsoConstant;
import com.zentafen.kzt.ssologin.bean.InitResultBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.drabevel.uikit.activity.login.KLoginActivity;
import com.drabevel.uikit.manager.ActivityManager;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.KztUikitUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class KztUikitSdk implements IKztUikitSdk {
    private static final KztUikitSdk INSTANCE = new KztUikitSdk();

    /**
     * Keyed by event, so registering the same event twice keeps only the second class name.
     */
    private final Map<KztUikitUtils.ReplaceActivityEvent, String> registerMap = new HashMap<>();
    private final ActivityManager activityManager = new ActivityManager();
    private Application application;
    private DrabeVel drabeVel;

    public static KztUikitSdk getInstance() {
        return INSTANCE;
    }

    private KztUikitSdk() {
    }

    @Override
    public void init(Application application, String appKey, String appSecret, DeviceInfo deviceInfo, String portalServerUrl, boolean needSign) {
        this.application = application;
        SsoConstant.APP_KEY = appKey;
        SsoConstant.APP_SECRET = appSecret;
        SsoConstant.DEVICE_INFO = deviceInfo;
        SsoConstant.PORTAL_SERVER_URL = portalServerUrl;
        SsoConstant.NEED_SIGN = needSign;
        // Until this line runs, drabeVel is null, and setCertHelperImpl, initConfigServer, login
        // and logout would throw NullPointerException.
        drabeVel = DrabeVel.getInstance();
        // unInit must unregister this same object, which is why the ActivityManager is a final
        // field and not created per call.
        application.registerActivityLifecycleCallbacks(activityManager);
    }

    @Override
    public void setCertHelperImpl(ICertHelperApi certHelperApi) {
        drabeVel.setCertHelper(certHelperApi);
    }

    @Override
    public void registerInterface(KztUikitUtils.ReplaceActivityEvent event, String className) {
        registerMap.put(event, className);
    }

    /**
     * The class name registered for event, or null.
     */
    public String getRegisterClassName(KztUikitUtils.ReplaceActivityEvent event) {
        return registerMap.get(event);
    }

    @Override
    public void clearRegisterInterface() {
        registerMap.clear();
    }

    @Override
    public void unInit() {
        // Guards against unInit without init and against a second unInit. drabeVel and the
        // SsoConstant values are left as they are.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityManager);
            application = null;
        }
    }

    @Override
    public DrabeVel getDrabeVel() {
        return drabeVel;
    }

    @Override
    public ResultBean<String> initConfigServer(String configServerUrl, OkHttpClient.Builder builder) {
        return drabeVel.initConfigServer(configServerUrl, builder);
    }

    @Override
    public void login(Context context, KztCallback<Boolean> callback) {
        // authInit runs on a background thread. Its result is then posted to the UI thread, where
        // the login screen is started and the callback runs.
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean<InitResultBean> resultBean = drabeVel.getKZTUiasMgr().authInit();
            ThreadUtils.runInUiThread(() -> {
                InitResultBean initResult = resultBean.getResultObj();
                List<String> authTypes = initResult == null ? null : initResult.getNextAuthTypes();
                // Three cases count as failure: the result is not a success, it has no result
                // object, or its next-auth-type list is null or empty. For example, a success with
                // an empty list still calls onFail with resultBean's code and error.
                if (!resultBean.isSuccess() || authTypes == null || authTypes.isEmpty()) {
                    callback.onFail(resultBean.getCode(), resultBean.getError());
                    return;
                }
                // The per-type config map is stored before the login screen is started.
                AuthUtils.setNextAuthTypeConfigMap(initResult.getNextAuthTypeConfigMap());
                // authTypes.get(0) chooses the screen that opens. The full list and the
                // back-button flag from the init result go along with it.
                KLoginActivity.start(context, authTypes.get(0), authTypes, initResult.isShowBackButton(), true, false);
                callback.onSuccess(true);
            });
        });
    }

    @Override
    public void logout(KztCallback<Boolean> callback) {
        drabeVel.logout(new KztCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The saved session is dropped only on success. After a failed logout,
                // PersistenceBiz.getAuthResultInfo still returns the old session.
                PersistenceBiz.saveAuthResultInfo(null);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
