package com.zentafen.smf.model.config.auth.doauth;

/**
 * CDS login by password: the user, the Base64 of the password and the captcha answer.
 * thirdAuth marks a login made for a third party (here always false).
 */
public class PwdDoAuthConfig {
    private final String userId;
    private final String b64Pwd;
    private final String imageVerify;
    private boolean thirdAuth;

    public PwdDoAuthConfig(String userId, String b64Pwd, String imageVerify) {
        this.userId = userId;
        this.b64Pwd = b64Pwd;
        this.imageVerify = imageVerify;
    }

    public String getUserId() {
        return userId;
    }

    public String getB64Pwd() {
        return b64Pwd;
    }

    public String getImageVerify() {
        return imageVerify;
    }

    public void setThirdAuth(boolean thirdAuth) {
        this.thirdAuth = thirdAuth;
    }
}
