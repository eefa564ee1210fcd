package com.zentafen.kzt.ssologin.bean;

/**
 * One labelled line of the device detail screen.
 */
public class DeviceDetailBean {
    private final String label;
    private final String value;

    public DeviceDetailBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
