package com.zentafen.kzt.ssologin.bean;

/**
 * The user a second-factor ticket was issued for.
 */
public class SecondUserInfo {
    private String userId;
    private String displayName;

    public String getUserId() {
        return userId;
    }
}
