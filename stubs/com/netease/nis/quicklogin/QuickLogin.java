/*
 * Stand-in for the carrier one-key login SDK (com.netease.nis.quicklogin, closed source, not
 * served): a sign-in service that can't be reached from here. It answers every request through
 * the caller's listener, on the main thread, that one-key login is not available.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    public static final String NOT_AVAILABLE = "本机号码一键登录不可用";
    private static QuickLogin instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        handler.post(() -> listener.onGetMobileNumberError(null, NOT_AVAILABLE));
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        handler.post(() -> listener.onGetTokenError(null, NOT_AVAILABLE));
    }

    public void quitActivity() {
    }
}
