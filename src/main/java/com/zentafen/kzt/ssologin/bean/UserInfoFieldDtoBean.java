/*
 * Carries one user-information field as a code, a display name and a value, and passes it between
 * Android components as a Parcelable. The only constructor takes a Parcel, so instances are built
 * through CREATOR and then read or changed with the getters and setters.
 */
package com.zentafen.kzt.ssologin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoFieldDtoBean implements Parcelable {

    private String fieldCode;
    private String fieldName;
    private String fieldValue;

    /**
     * Reads the three strings in the order writeToParcel writes them; changing the order on one
     * side without the other swaps the values.
     */
    protected UserInfoFieldDtoBean(Parcel in) {
        fieldCode = in.readString();
        fieldName = in.readString();
        fieldValue = in.readString();
    }

    public static final Creator<UserInfoFieldDtoBean> CREATOR = new Creator<UserInfoFieldDtoBean>() {
        @Override
        public UserInfoFieldDtoBean createFromParcel(Parcel in) {
            return new UserInfoFieldDtoBean(in);
        }

        @Override
        public UserInfoFieldDtoBean[] newArray(int size) {
            return new UserInfoFieldDtoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldCode);
        dest.writeString(fieldName);
        dest.writeString(fieldValue);
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    /**
     * Zero, because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserInfoFieldDtoBean{" +
                "fieldCode='" + fieldCode + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", fieldValue='" + fieldValue + '\'' +
                '}';
    }
}
