/*
 * Application class that prepares the process before any screen runs. attachBaseContext sets up
 * MultiDex and ZzySdk, and onCreate then sets up the crash handler, the uikit SDK and the NSAG
 * SDK. If ZzySdk's onCreate step returns false, the uikit and NSAG setup is skipped, which leaves
 * the uikit SDK field and the static uiasMgr null. uiasMgr is published statically for other
 * screens. hasNewVersion is a process-wide flag that the update check writes and the about screen
 * reads.
 */
package com.drabevel.demo;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.utils.CrashHandler;
import com.zentafen.common.utils.DeviceUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.nsagsdk.NsagSdk;
import com.zentafen.third.zzy.ZzySdk;
import com.drabevel.demo.activity.LoginActivity;
import com.drabevel.demo.activity.MainActivity;
import com.drabevel.demo.activity.TestAccount;
import com.drabevel.demo.utils.CertSdkApi;
import com.drabevel.uikit.IKztUikitSdk;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.util.KztUikitUtils;

import java.io.File;

import xyz.liut.logcat.LogLevel;

public class KoalApp extends Application {
    private static final String TAG = "MyApp";
    private static IKztUiasMgr uiasMgr;
    private boolean useCrash = true;

    private IKztUikitSdk kztUikitSdk;
    public static boolean hasNewVersion;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed first so that classes in secondary dex files can be loaded by the
        // setup that follows.
        MultiDex.install(this);
        // ZzySdk 在 attachBaseContext 和 onCreate 中都要初始化
        ZzySdk.initWithAttachBaseContext(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        if (useCrash) {
            // Installed before any SDK setup runs; useCrash is initialised to true and never
            // reassigned here, so this step always happens.
            CrashHandler.getInstance().init(this);
        }
        // initWithOnCreate 返回 false 时跳过后续初始化
        if (!ZzySdk.initWithOnCreate(this)) {
            return;
        }

        initUikitSdk();
        initNsag();
    }

    public static IKztUiasMgr getUiasMgr() {
        return uiasMgr;
    }

    private void initUikitSdk() {
        kztUikitSdk = KztUikitSdk.getInstance();
        TestAccount testAccount = TestAccount.getInstance();

        CommonUtils.init(this);
        DeviceInfo deviceInfo = new DeviceInfo(DeviceUtils.getDeviceId());
        // The device info is built from DeviceUtils after CommonUtils.init has run, and the app
        // key and secret come from the TestAccount singleton.
        kztUikitSdk.init(this, testAccount.getAppKey(), testAccount.getAppSecret(), deviceInfo, "",false);

        kztUikitSdk.setCertHelperImpl(CertSdkApi.getInstance().getCertHelperImpl());

        kztUikitSdk.registerInterface(KztUikitUtils.ReplaceActivityEvent.MainActivity, MainActivity.class.getName());  // 替换默认的uikit mainActivity
        kztUikitSdk.registerInterface(KztUikitUtils.ReplaceActivityEvent.LoginActivity, LoginActivity.class.getName());

        // This field is only assigned here, so getUiasMgr returns null until initUikitSdk has
        // completed.
        uiasMgr = kztUikitSdk.getDrabeVel().getKZTUiasMgr();
    }

    private void initNsag() {
        // VPN logs go to koal/pasovat under the app's internal files directory, and both log
        // settings are applied before the SDK's init call.
        File file =  new File(getFilesDir() + "/koal/pasovat/");
        NsagSdk.vpnLogcat(LogLevel.DEBUG, file.toString());
        NsagSdk.sdkLogcat(LogLevel.DEBUG, null, true, null);
        NsagSdk.getNsagSdk().init(this);
    }

    public IKztUikitSdk getKztUikitSdk() {
        return kztUikitSdk;
    }


    @Override
    public void onTerminate() {
        // The field is still null when onCreate returned early because ZzySdk declined
        // initialization.
        if (kztUikitSdk != null) {
            // 清除注册的事件
            kztUikitSdk.clearRegisterInterface();
            // 退出uikit
            kztUikitSdk.unInit();
        }
        super.onTerminate();
    }
}
