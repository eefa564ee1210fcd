/*
 * Holds one device's login record and hands display-ready text to the UI. The IP, last login
 * address, login type and login app getters return placeholder text when their field is null or
 * empty. The IP getter also masks the last two parts of a dotted four-part address. Setters store
 * values unchanged, so masking and fallbacks happen only at read time. The class is Parcelable:
 * writeToParcel and the Parcel constructor must visit fields in the same order, and the
 * Object-typed fields are not written, so they are null in a copy rebuilt from a parcel.
 */
package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentafen.kzt.ssologin.api.enums.AuthnType;

public class DeviceInfoBean implements Parcelable {

    private String id;
    private String deviceName;
    private String deviceType;
    /**
     * Object-typed fields keep whatever value the setter or deserializer supplies, with no type
     * check, and none of them goes into the parcel.
     */
    private Object deviceAdmin;
    private Object deviceOrgId;
    private Object devicePurpose;
    private String deviceIp;
    private String deviceMac;
    private Integer status;
    private Object origin;
    private Integer tenantId;
    private Object remark;
    private Object deviceWealthNo;
    private String firstLoginTime;
    private String lastLoginTime;
    private String lastLoginAddress;
    private Object deviceProperties;
    private String deviceNo;
    private String deviceOs;
    private Object deviceOsVersion;
    private String loginType;
    private String loginApp;
    /**
     * Not printed by toString.
     */
    private boolean isCurrentDevice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isCurrentDevice() {
        return isCurrentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        isCurrentDevice = currentDevice;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Object getDeviceAdmin() {
        return deviceAdmin;
    }

    public void setDeviceAdmin(Object deviceAdmin) {
        this.deviceAdmin = deviceAdmin;
    }

    public Object getDeviceOrgId() {
        return deviceOrgId;
    }

    public void setDeviceOrgId(Object deviceOrgId) {
        this.deviceOrgId = deviceOrgId;
    }

    public Object getDevicePurpose() {
        return devicePurpose;
    }

    public void setDevicePurpose(Object devicePurpose) {
        this.devicePurpose = devicePurpose;
    }

    public String getDeviceIp() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields the unknown-IP
        // placeholder.
        if (TextUtils.isEmpty(deviceIp)) {
            return "未知IP";
        } else {
            // split takes a regex, so the dot must be escaped; an unescaped "." would match every
            // character and leave no parts. Trailing empty parts are dropped, so "1.2.3." gives
            // three parts and is returned unmasked.
            String[] ipStr = deviceIp.split("\\.");
            if (ipStr.length == 4) {//IP脱敏
                return ipStr[0] + "." + ipStr[1] + ".*.*";
            } else {
                return deviceIp;
            }
        }
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getOrigin() {
        return origin;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public Integer getTenantId() {
        return tenantId;
    }

    public void setTenantId(Integer tenantId) {
        this.tenantId = tenantId;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getDeviceWealthNo() {
        return deviceWealthNo;
    }

    public void setDeviceWealthNo(Object deviceWealthNo) {
        this.deviceWealthNo = deviceWealthNo;
    }

    public String getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(String firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLastLoginAddress() {
        // A null or empty address returns a placeholder instead, so callers need no null check.
        if (TextUtils.isEmpty(lastLoginAddress)) {
            return "未知地址";
        }
        return lastLoginAddress;
    }

    public void setLastLoginAddress(String lastLoginAddress) {
        this.lastLoginAddress = lastLoginAddress;
    }

    public Object getDeviceProperties() {
        return deviceProperties;
    }

    public void setDeviceProperties(Object deviceProperties) {
        this.deviceProperties = deviceProperties;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public Object getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(Object deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
            return "未知登录类型";
        } else {
            // A non-empty code is resolved through AuthnType.build and its description is shown
            // instead of the raw code; what happens for an unrecognised code is decided in
            // AuthnType.
            return AuthnType.build(loginType).getDesc();
        }
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginApp() {
        // A null or empty app name returns a placeholder.
        if (TextUtils.isEmpty(loginApp)) {
            return "未知应用";
        }
        return loginApp;
    }

    public void setLoginApp(String loginApp) {
        this.loginApp = loginApp;
    }

    @Override
    public String toString() {
        // Prints the raw stored fields, so the IP here is unmasked and empty fields show as null
        // rather than as the getters' placeholders.
        return "DeviceInfoBean{" +
                "id='" + id + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceAdmin=" + deviceAdmin +
                ", deviceOrgId=" + deviceOrgId +
                ", devicePurpose=" + devicePurpose +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", status=" + status +
                ", origin=" + origin +
                ", tenantId=" + tenantId +
                ", remark=" + remark +
                ", deviceWealthNo=" + deviceWealthNo +
                ", firstLoginTime='" + firstLoginTime + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", lastLoginAddress='" + lastLoginAddress + '\'' +
                ", deviceProperties=" + deviceProperties +
                ", deviceNo='" + deviceNo + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", deviceOsVersion=" + deviceOsVersion +
                ", loginType='" + loginType + '\'' +
                ", loginApp='" + loginApp + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: adding, removing or reordering a
        // write here without the matching read there shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.deviceName);
        dest.writeInt(this.isCurrentDevice ? 1 : 0);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceIp);
        dest.writeString(this.deviceMac);
        // A presence byte comes before each nullable Integer: 0 means null and no int follows, 1
        // means an int follows. Writing the int directly would throw on unboxing a null.
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        if (this.tenantId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tenantId);
        }
        // deviceAdmin, origin, remark and the other Object-typed fields are not written, so they
        // are lost across a parcel.
        dest.writeString(this.firstLoginTime);
        dest.writeString(this.lastLoginTime);
        dest.writeString(this.lastLoginAddress);
        dest.writeString(this.deviceNo);
        dest.writeString(this.deviceOs);
        dest.writeString(this.loginType);
        dest.writeString(this.loginApp);
    }

    /**
     * Used by CREATOR to rebuild an instance, reading fields in writeToParcel's order.
     */
    protected DeviceInfoBean(Parcel in) {
        this.id = in.readString();
        this.deviceName = in.readString();
        this.isCurrentDevice = in.readByte() == 1;
        this.deviceType = in.readString();
        this.deviceIp = in.readString();
        this.deviceMac = in.readString();
        // Reads the presence byte written for status; 0 restores null without consuming an int.
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        if (in.readByte() == 0) {
            this.tenantId = null;
        } else {
            this.tenantId = in.readInt();
        }
        this.firstLoginTime = in.readString();
        this.lastLoginTime = in.readString();
        this.lastLoginAddress = in.readString();
        this.deviceNo = in.readString();
        this.deviceOs = in.readString();
        this.loginType = in.readString();
        this.loginApp = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate instances, for example from a
     * Bundle.
     */
    public static final Creator<DeviceInfoBean> CREATOR = new Creator<DeviceInfoBean>() {
        @Override
        public DeviceInfoBean createFromParcel(Parcel source) {
            return new DeviceInfoBean(source);
        }

        @Override
        public DeviceInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new DeviceInfoBean[size];
        }
    };
}
