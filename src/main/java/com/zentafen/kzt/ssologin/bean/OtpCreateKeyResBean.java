package com.zentafen.kzt.ssologin.bean;

/**
 * A new OTP key: the account name, its secret and a Base64 PNG of the binding QR code.
 */
public class OtpCreateKeyResBean {
    private String userName;
    private String otpSecret;
    private String otpQrImage;

    public String getUserName() {
        return userName;
    }

    public String getOtpSecret() {
        return otpSecret;
    }

    public String getOtpQrImage() {
        return otpQrImage;
    }
}
