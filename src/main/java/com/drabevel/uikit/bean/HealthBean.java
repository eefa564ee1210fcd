/*
 * Parcelable value of a type code, label and level that can be put in an Intent or Bundle; it is
 * parcelled field by field in a fixed order.
 */
package com.drabevel.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class HealthBean implements Parcelable {
    /**
     * These are the two known type codes; the two-argument constructor leaves type at 0, which
     * matches neither.
     */
    public final static int TYPE_SYSTEM_TIME = 1;
    public final static int TYPE_DEV_MODE = 2;

    private int type;
    private String label;
    private int level;

    public HealthBean(String label, int level) {
        this.label = label;
        this.level = level;
    }

    public HealthBean(int type, String label, int level) {
        this.type = type;
        this.label = label;
        this.level = level;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int type, string label, int level. Adding
     * or reordering a field must change both together, or values land in the wrong fields.
     */
    protected HealthBean(Parcel in) {
        type = in.readInt();
        label = in.readString();
        level = in.readInt();
    }

    public static final Creator<HealthBean> CREATOR = new Creator<HealthBean>() {
        @Override
        public HealthBean createFromParcel(Parcel in) {
            return new HealthBean(in);
        }

        @Override
        public HealthBean[] newArray(int size) {
            return new HealthBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "HealthBean{" +
            "type=" + type +
            ", label='" + label + '\'' +
            ", level=" + level +
            '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.label);
        dest.writeInt(this.level);
    }
}
