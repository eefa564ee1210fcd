/*
 * Listens for package install, update and removal broadcasts and republishes each one as an
 * AppInfo on LiveDataBus under KEY_APP_OPERATE_CHANGE. One lazily created instance is registered
 * and unregistered through the static methods. Calling unregister without a prior register makes
 * the platform throw IllegalArgumentException. The appState of each posted AppInfo holds one of
 * the ACTION_ constants, so observers can tell the three cases apart.
 */
package com.zentafen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zentafen.common.bean.AppInfo;
import com.zentafen.common.utils.AppUtils;
import com.zentafen.common.utils.LiveDataBus;

/**
 * 应用安装、更新、卸载的广播监听
 */
public class AppInstalledReceiver extends BroadcastReceiver {
    private static final String TAG = "AppInstalledReceiver";

    /**
     * Values stored in the AppInfo appState, distinct from the platform action strings they
     * correspond to.
     */
    public static final int ACTION_PACKAGE_ADDED = 0;
    public static final int ACTION_PACKAGE_REPLACED = 1;
    public static final int ACTION_PACKAGE_REMOVED = 2;

    public static final String KEY_APP_OPERATE_CHANGE = "keyAppOperateChange";

    public static AppInstalledReceiver getInstance() {
        return AppInstalledReceiver.SingletonInstance.INSTANCE;
    }

    /**
     * Holder class: the JVM creates INSTANCE on first access to it, without explicit locking.
     */
    private static class SingletonInstance {
        private static final AppInstalledReceiver INSTANCE =
                new AppInstalledReceiver();
    }

    /**
     * 注册广播
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(AppInstalledReceiver.SingletonInstance.INSTANCE, intentFilter);
    }

    /**
     * 取消注册广播
     */
    public static void unregister(Context context) {
        context.unregisterReceiver(AppInstalledReceiver.SingletonInstance.INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "APK动态广播！");

        /**
         * 是否重复安装：replacing = false表示首次安装；replacing = true表示应用更新
         */
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        Log.e(TAG, "onReceive: replacing = " + replacing);

        AppInfo appInfo = null;
        // During an update the platform also sends ADDED and REMOVED with EXTRA_REPLACING set.
        // Skipping those leaves a single REPLACED event for each update.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !replacing) {
            // For a URI such as package:com.example.app, the scheme-specific part is the package
            // name itself.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e(TAG, packageName + "安装成功");
            appInfo = AppUtils.getAppInfo(packageName);
            appInfo.setAppState(ACTION_PACKAGE_ADDED);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.e(TAG, packageName + "替换成功");
            appInfo = AppUtils.getAppInfo(packageName);
            appInfo.setAppState(ACTION_PACKAGE_REPLACED);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replacing) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // The package is already gone, so only its name is known and no PackageManager lookup
            // is attempted.
            appInfo = new AppInfo(packageName);
            appInfo.setAppState(ACTION_PACKAGE_REMOVED);
            Log.e(TAG, packageName + "卸载成功");
        }

        // Stays null when no branch matched, for example an ADDED or REMOVED broadcast that is
        // part of an update, so nothing is posted.
        if (appInfo != null) {
            LiveDataBus.get().with(KEY_APP_OPERATE_CHANGE).setValue(appInfo);
        }
    }
}
