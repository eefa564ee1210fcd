/*
 * Mutable record of one installed package, filled field by field through setters after either
 * constructor runs. Until a setter runs, each field keeps its default of null, zero or false. Only
 * some fields can be read back: icon, last update time, version code and state have setters but no
 * getters in this class.
 */
package com.zentafen.common.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用信息
 */
public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private long firstInstallTime;
    private long lastUpdateTime;
    private String versionName;
    private int versionCode;
    private boolean systemApp;
    /**
     * One of AppInstalledReceiver.ACTION_PACKAGE_*.
     */
    private int appState;

    public AppInfo() {
    }

    /**
     * Sets only the package name, so the label, times, version and flags stay at their defaults
     * until the caller fills them in.
     */
    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }
}
