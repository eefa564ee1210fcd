/*
 * Holds a user name and an OTP secret, set together by the constructor and changeable later
 * through setters, with no validation.
 */
package com.zentafen.kzt.ssologin.bean;

//解绑动态口令参数
public class OtpUnbindBean {
    private String userName;
    private String otpSecret;

    /**
     * Either argument may be null; both are stored unchanged.
     */
    public OtpUnbindBean(String userName, String otpSecret) {
        this.userName = userName;
        this.otpSecret = otpSecret;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtpSecret() {
        return otpSecret;
    }

    public void setOtpSecret(String otpSecret) {
        this.otpSecret = otpSecret;
    }
}
