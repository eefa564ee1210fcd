package com.drabevel.uikit.bean;

/**
 * One entry of the auth type picker: its label and icon.
 */
public class AuthTypeBean {
    private final String label;
    private final int resId;

    public AuthTypeBean(String label, int resId) {
        this.label = label;
        this.resId = resId;
    }

    public String getLabel() {
        return label;
    }

    public int getResId() {
        return resId;
    }
}
