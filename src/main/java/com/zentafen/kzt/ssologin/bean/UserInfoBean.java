package com.zentafen.kzt.ssologin.bean;

/**
 * The logged-in user as the authentication centre returns it; id is numeric text.
 */
public class UserInfoBean {
    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "UserInfoBean{id='" + id + "', displayName='" + displayName + "'}";
    }
}
