package com.drabevel.uikit;

import android.app.Application;
import android.content.Context;

import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.pki.ICertHelperApi;
import com.drabevel.uikit.util.KztUikitUtils;

import okhttp3.OkHttpClient;

/**
 * UI kit entry: set-up, the screens an app may replace, the config server, login and logout.
 */
public interface IKztUikitSdk {

    /**
     * @param portalServerUrl address of the portal server ("" when the config server gives it)
     * @param needSign        whether requests to the auth centre are signed with appSecret
     */
    void init(Application application, String appKey, String appSecret, DeviceInfo deviceInfo, String portalServerUrl, boolean needSign);

    void setCertHelperImpl(ICertHelperApi certHelperApi);

    /**
     * Starts the named activity class wherever the UI kit would start the screen of event.
     */
    void registerInterface(KztUikitUtils.ReplaceActivityEvent event, String className);

    void clearRegisterInterface();

    void unInit();

    DrabeVel getDrabeVel();

    /**
     * Loads the service addresses from the config server. Blocking.
     */
    ResultBean<String> initConfigServer(String configServerUrl, OkHttpClient.Builder builder);

    /**
     * Opens a new authentication context and the login screen of its first auth type; the
     * callback runs on the main thread once the screen is started or the request failed.
     */
    void login(Context context, KztCallback<Boolean> callback);

    /**
     * Ends the session and forgets the saved one; the callback runs on the main thread.
     */
    void logout(KztCallback<Boolean> callback);
}
