/*
 * Describes one app on the device for reporting. One constructor records only a package name and a
 * status. The other fills the fields from an AppInfo and leaves a field null when its source value
 * is empty or not positive. Neither constructor sets deviceBaseId or deviceId, which come only
 * through setters.
 */
package com.zentafen.kzt.ssologin.bean;

import android.text.TextUtils;

import com.zentafen.common.bean.AppInfo;
import com.zentafen.common.utils.TimeUtils;

public class DeviceAppInfoBean {

    private String appCategory;
    private String appId;
    private String appInstallTime;
    private String appName;
    private String appPackage;
    private String appVersion;
    /**
     * Integer rather than int, so it stays null until setDeviceBaseId is called.
     */
    private Integer deviceBaseId;
    private String deviceId;
    /**
     * The AppInfo constructor always uses 0 here; only the package-and-status constructor can
     * record another value.
     */
    private int appStatus;//安装：“0”  卸载:"1"

    /**
     * Sets only appPackage and appStatus, and every other field stays null.
     */
    public DeviceAppInfoBean(String appPackage, int appStatus) {
        this.appPackage = appPackage;
        this.appStatus = appStatus;
    }

    public DeviceAppInfoBean(AppInfo info) {
        this.appStatus = 0;
        // System apps get category "2" and all other apps get "1".
        this.appCategory = info.isSystemApp() ? "2" : "1";
        // appId and appPackage both take the package name.
        this.appId = info.getPackageName();
        this.appPackage = info.getPackageName();
        // A first install time of 0 or less is skipped, leaving appInstallTime null instead of
        // passing that value to TimeUtils.millis2String.
        if (info.getFirstInstallTime() > 0)
            this.appInstallTime = TimeUtils.millis2String(info.getFirstInstallTime());
        // TextUtils.isEmpty is true for both null and "", so an empty label or version name leaves
        // the field null rather than an empty string.
        if (!TextUtils.isEmpty(info.getLabel()))
            this.appName = info.getLabel();
        if (!TextUtils.isEmpty(info.getVersionName()))
            this.appVersion = info.getVersionName();
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppInstallTime() {
        return appInstallTime;
    }

    public void setAppInstallTime(String appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getDeviceBaseId() {
        return deviceBaseId;
    }

    public void setDeviceBaseId(Integer deviceBaseId) {
        this.deviceBaseId = deviceBaseId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    @Override
    public String toString() {
        return "DeviceAppInfoBean{" +
                "appCategory='" + appCategory + '\'' +
                ", appId='" + appId + '\'' +
                ", appInstallTime='" + appInstallTime + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceBaseId=" + deviceBaseId +
                ", deviceId='" + deviceId + '\'' +
                ", appStatus=" + appStatus +
                '}';
    }
}
