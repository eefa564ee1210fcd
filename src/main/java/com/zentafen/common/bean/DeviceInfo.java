/*
 * Captures the caller's device id, plus the model, brand and OS release read from Build when the
 * object is built. With no getters or setters, the values stay as built.
 */
package com.zentafen.common.bean;

import android.os.Build;

/**
 * 终端信息，作为 authInit 请求的 data.device 发给认证中心。除 deviceId 外均取自系统。
 */
public class DeviceInfo {
    private String deviceId;
    private String deviceName;
    private String deviceBrand;
    private String osType;
    private String osVersion;

    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
        this.deviceName = Build.MODEL;
        this.deviceBrand = Build.BRAND;
        this.osType = "Android";
        this.osVersion = Build.VERSION.RELEASE;
    }
}
