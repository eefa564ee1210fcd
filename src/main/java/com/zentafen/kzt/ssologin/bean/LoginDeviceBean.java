/*
 * Holds one login device's identifiers, name, OS, type, attribute, status code, current-device
 * flag and last-login time, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order, so a new
 * field must be added to both at the same position. The primitive status, flag and time fields
 * default to 0 or false when never set, rather than null.
 */
package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录设备
 */
public class LoginDeviceBean implements Parcelable {

    private String id;
    private String deviceId;
    private String deviceName;
    private String deviceOs;
    private String deviceType;
    private String deviceAttribute;
    /**
     * A primitive int, so an unset status reads 0 and cannot be told apart from a real 0.
     */
    private int deviceStatus;
    private boolean isCurrentDevice;
    /**
     * Stored as a long; this class does not fix its unit.
     */
    private long lastLoginTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAttribute() {
        return deviceAttribute;
    }

    public void setDeviceAttribute(String deviceAttribute) {
        this.deviceAttribute = deviceAttribute;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isCurrentDevice() {
        return isCurrentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        isCurrentDevice = currentDevice;
    }

    @Override
    public String toString() {
        // Prints every field, including the current-device flag.
        return "LoginDeviceBean{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceAttribute='" + deviceAttribute + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", isCurrentDevice=" + isCurrentDevice +
                ", lastLoginTime=" + lastLoginTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceOs);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceAttribute);
        dest.writeInt(this.deviceStatus);
        // The boolean is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isCurrentDevice ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastLoginTime);
    }

    protected LoginDeviceBean(Parcel in) {
        this.id = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.deviceOs = in.readString();
        this.deviceType = in.readString();
        this.deviceAttribute = in.readString();
        this.deviceStatus = in.readInt();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.isCurrentDevice = in.readByte() != 0;
        this.lastLoginTime = in.readLong();
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<LoginDeviceBean> CREATOR = new Parcelable.Creator<LoginDeviceBean>() {
        @Override
        public LoginDeviceBean createFromParcel(Parcel source) {
            return new LoginDeviceBean(source);
        }

        @Override
        public LoginDeviceBean[] newArray(int size) {
            return new LoginDeviceBean[size];
        }
    };
}
