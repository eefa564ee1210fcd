package com.zentafen.smf.model.config.auth.doauth;

/**
 * CDS login by the SMS code sent to mobile.
 */
public class SmDoAuthConfig {
    private final String mobile;
    private final String code;

    public SmDoAuthConfig(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
