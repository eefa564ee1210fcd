package com.zentafen.smf.model.config.cert;

/**
 * A certMgr operation against the CDS server. With thirdAuth the login done before (doAuth)
 * authorises it; otherwise userId, pwd and the captcha answer (imageVerify) log in first.
 */
public class SimpleCertMgrConfig extends CertMgrConfig {
    private final String imageVerify;
    private final String userId;
    private final String pwd;
    private boolean thirdAuth;

    public SimpleCertMgrConfig(String imageVerify, String userId, String pwd) {
        super(null);
        this.imageVerify = imageVerify;
        this.userId = userId;
        this.pwd = pwd;
    }

    public String getImageVerify() {
        return imageVerify;
    }

    public String getUserId() {
        return userId;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isThirdAuth() {
        return thirdAuth;
    }

    public void setThirdAuth(boolean thirdAuth) {
        this.thirdAuth = thirdAuth;
    }
}
