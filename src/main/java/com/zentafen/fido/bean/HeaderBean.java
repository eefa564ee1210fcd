/*
 * Holds the header fields of a UAF message. Only the app id can be read back here; the other
 * fields have setters only.
 */
package com.zentafen.fido.bean;

/**
 * Header of a UAF message: operation, application id, server data and protocol version.
 */
public class HeaderBean {
    private String op;
    private String appId;
    private String serverData;
    private UpvBean upv;

    public void setOp(String op) {
        this.op = op;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUpv(UpvBean upv) {
        this.upv = upv;
    }

    /**
     * The protocol version is a major and a minor number, fixed when it is constructed, since
     * there are no setters.
     */
    public static class UpvBean {
        private int major;
        private int minor;

        public UpvBean(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }
    }
}
