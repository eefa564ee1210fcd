/*
 * Carries the server's reply for an activation step after the first round between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Any field that is added, removed or reordered must change in both
 * methods together, or later fields are read from the wrong bytes. isCanSkip turns the nullable
 * identityFlag into a boolean, and the other methods are plain accessors.
 */
package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 激活中除首轮外，重要的返回数据盛装bean
 */
public class ActivationNextProcessBean implements Parcelable {

    /**
     * Nullable Integer, so it travels in the parcel behind a one-byte presence marker rather than
     * as a bare int.
     */
    private Integer identityFlag;
    private String exceptionMessage;
    private List<UserInfoFieldDtoBean> userInfoFieldDtoList;
    private String nextLabel;
    private String sessionId;
    private boolean isLastNode;
    private String userId;
    private String encryptType;

    /**
     * Reads the presence byte first, mirroring writeToParcel: 0 leaves identityFlag null, and any
     * other value means an int follows.
     */
    protected ActivationNextProcessBean(Parcel in) {
        if (in.readByte() == 0) {
            identityFlag = null;
        } else {
            identityFlag = in.readInt();
        }
        exceptionMessage = in.readString();
        // Rebuilt through UserInfoFieldDtoBean.CREATOR, so the list elements must stay Parcelable
        // and match what writeTypedList wrote.
        userInfoFieldDtoList = in.createTypedArrayList(UserInfoFieldDtoBean.CREATOR);
        nextLabel = in.readString();
        sessionId = in.readString();
        // The boolean was written as a byte 1 or 0, and any non-zero byte reads back as true.
        isLastNode = in.readByte() != 0;
        userId = in.readString();
        encryptType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, or 1 followed by the value. For example, identityFlag 5 becomes byte
        // 1 then int 5, and null becomes the single byte 0.
        if (identityFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identityFlag);
        }
        dest.writeString(exceptionMessage);
        dest.writeTypedList(userInfoFieldDtoList);
        dest.writeString(nextLabel);
        dest.writeString(sessionId);
        dest.writeByte((byte) (isLastNode ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(encryptType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparcelling, so it must keep the
     * name CREATOR.
     */
    public static final Creator<ActivationNextProcessBean> CREATOR = new Creator<ActivationNextProcessBean>() {
        @Override
        public ActivationNextProcessBean createFromParcel(Parcel in) {
            return new ActivationNextProcessBean(in);
        }

        @Override
        public ActivationNextProcessBean[] newArray(int size) {
            return new ActivationNextProcessBean[size];
        }
    };

    /**
     * Checks for null first because identityFlag == 1 unboxes the Integer and would throw on null.
     * So 1 gives true, while 0, 2 or null give false.
     */
    public boolean isCanSkip() {
        return identityFlag != null && identityFlag == 1;
    }

    public Integer getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(Integer identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public List<UserInfoFieldDtoBean> getUserInfoFieldDtoList() {
        return userInfoFieldDtoList;
    }

    public void setUserInfoFieldDtoList(List<UserInfoFieldDtoBean> userInfoFieldDtoList) {
        this.userInfoFieldDtoList = userInfoFieldDtoList;
    }

    public String getNextLabel() {
        return nextLabel;
    }

    public void setNextLabel(String nextLabel) {
        this.nextLabel = nextLabel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isLastNode() {
        return isLastNode;
    }

    public void setLastNode(boolean lastNode) {
        isLastNode = lastNode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    @Override
    public String toString() {
        return "ActivationNextProcessBean{" +
                "identityFlag=" + identityFlag +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", userInfoFieldDtoList=" + userInfoFieldDtoList +
                ", nextLabel='" + nextLabel + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", isLastNode=" + isLastNode +
                ", userId='" + userId + '\'' +
                ", encryptType='" + encryptType + '\'' +
                '}';
    }

}
