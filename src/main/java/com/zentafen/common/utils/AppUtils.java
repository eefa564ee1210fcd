/*
 * Static helpers that read package data through PackageManager: app details by package name, the
 * current process name, install checks and an installer intent for APK files. Most lookups use the
 * Application held in app, while getAllAppInfo and isApplicationInstalled use the Context passed
 * in. Single-package lookups return null, or -1 for the version code, on an empty name or an
 * unknown package, logging the NameNotFoundException instead of throwing it. getAppInfo assembles
 * one AppInfo from four such lookups; getAllAppInfo builds one per installed package in a single
 * pass.
 */
package com.zentafen.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application工具类
 */

public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Read once when the class is initialised, so CommonUtils must already hold the Application
     * before any AppUtils member is first used.
     */
    public static final Application app = CommonUtils.getCommonApp();

    /**
     * Returns true when at least one activity can handle the intent.
     */
    public static boolean isAvailableIntent(Intent intent) {
        List<ResolveInfo> activities = app.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return activities != null && !activities.isEmpty();
    }

    public static List<AppInfo> getAllAppInfo(Context context) {
        List<AppInfo> appInfoList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();

        //获取手机内所有应用
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo tmpInfo = new AppInfo();
            tmpInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
            tmpInfo.setLabel(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
            tmpInfo.setPackageName(packageInfo.applicationInfo.packageName);
            tmpInfo.setFirstInstallTime(packageInfo.firstInstallTime);
            tmpInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
            tmpInfo.setVersionName(packageInfo.versionName);
            tmpInfo.setVersionCode(packageInfo.versionCode);

            int flags = packageInfo.applicationInfo.flags;

            // Adding the entry before setSystemApp is fine, because the list holds the same object
            // that is updated next.
            appInfoList.add(tmpInfo);

            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // 系统预装软件
                tmpInfo.setSystemApp(true);
            } else {
                // 非系统软件
                tmpInfo.setSystemApp(false);
            }
        }
        return appInfoList;
    }

    /**
     * 获取应用信息
     */
    public static AppInfo getAppInfo(String packageName) {
        // Each field comes from a separate PackageManager query. An unknown package therefore
        // yields a null icon and label, version code -1 and a null version name. systemApp is set
        // to false here whatever the package's flags are.
        AppInfo tmpInfo = new AppInfo(packageName);
        tmpInfo.setIcon(getAppIcon(packageName));
        tmpInfo.setLabel(getAppName(packageName));
        tmpInfo.setVersionCode(getAppVersionCode(packageName));
        tmpInfo.setVersionName(getAppVersionName(packageName));
        tmpInfo.setSystemApp(false);

        return tmpInfo;
    }

    public static String getAppPackageName() {
        return app.getPackageName();
    }

    public static String getAppName() {
        return getAppName(app.getPackageName());
    }

    /**
     * 通过包名获取应用Name.
     *
     * @param packageName packageName.
     * @return 应用的Name.
     */
    public static String getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.w(TAG, "getAppName failed with param null or empty");
            return null;
        }

        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // loadLabel falls back to the package name when the app declares no label.
            return pi != null ? pi.applicationInfo.loadLabel(pm).toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        return null;
    }

    public static Drawable getAppIcon() {
        return getAppIcon(app.getPackageName());
    }

    /**
     * 通过包名获取应用Icon.
     *
     * @param packageName packageName.
     * @return 应用的Icon.
     */
    public static Drawable getAppIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi != null ? pi.applicationInfo.loadIcon(pm) : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        return null;
    }

    public static String getAppPath() {
        return getAppPath(app.getPackageName());
    }

    /**
     * 通过包名获取应用Path.
     *
     * @param packageName packageName.
     * @return 应用的Path.
     */
    public static String getAppPath(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(packageName, 0);
            // sourceDir is the path of the installed base APK.
            return pi != null ? pi.applicationInfo.sourceDir : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        return null;
    }

    public static String getAppVersionName() {
        return getAppVersionName(app.getPackageName());
    }

    /**
     * 通过包名获取应用版本名.
     *
     * @param packageName packageName.
     * @return 应用的版本名.
     */
    public static String getAppVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(packageName, 0);
            return pi != null ? pi.versionName : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        return null;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(app.getPackageName());
    }

    /**
     * 通过包名获取应用版本号.
     *
     * @param packageName packageName.
     * @return 应用的部署包编号Code.
     */
    public static int getAppVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(packageName, 0);
            // Reads the int versionCode field; -1 marks an empty name or an unknown package.
            return pi != null ? pi.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, e);
        }
        return -1;
    }

    /**
     * 获取当前所在进程名称
     */
    public static String getCurrentProcessName() {
        // The pid of this process, matched against the running processes below.
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            // Every entry is scanned, so if several entries share the pid the last one wins. An
            // empty string is returned when none match or when the ActivityManager is unavailable.
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        }
        return processName;
    }

    /**
     * Scans the full installed list linearly; a null pkgName simply matches nothing and the method
     * returns false.
     */
    public static boolean isApplicationInstalled(Context context, String pkgName) {
        List<PackageInfo> packages;
        packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null) {
            for(int i = 0; i < packages.size(); i++) {
                if(packages.get(i).packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void installApk(String apkPath) {
        // The application context is used here, which is why createInstallIntent adds
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = CommonUtils.getAppContext();
        File file = new File(apkPath);
        // Any failure to start the installer, such as no activity for the intent, is caught and
        // reported with a toast instead of propagating to the caller.
        try {
            context.startActivity(createInstallIntent(context, file));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showError("安装失败");
        }
    }

    public static Intent createInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when starting an activity from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving installer activity read the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The file is turned into a URI through FileUtils, with this app's package name passed
        // along.
        Uri contentUri = FileUtils.getUriFromFile(context, file, context.getPackageName());
        // This MIME type routes the VIEW intent to the system package installer.
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        return intent;
    }
}
