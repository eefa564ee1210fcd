/*
 * Lists each authentication method with a wire code, a readable label and a request key. build
 * turns a wire code back into a constant and falls back to UNKNOWN, so callers always get a
 * non-null value.
 */
package com.zentafen.kzt.ssologin.api.enums;

public enum AuthnType {
    /**
     * 口令认证
     */
    PWD("pwd", "口令认证", "pwd"),
    /**
     * 证书认证
     */
    PKI_CERT("pki_cert", "证书认证", "cert"),
    /**
     * SSL证书认证
     */
    SSL_CERT("ssl_cert", "SSL证书认证", "sslCert"),
    /**
     * 短信验证码登录
     */
    MOBILE_CODE("mobile_code", "短信认证", "mobileCode"),
    /**
     * 邮箱验证码登录
     */
    EMAIL_CODE("email_code", "邮箱验证码认证", "emailCode"),
    /**
     * 扫码登录
     */
    QR_CODE("qr_code", "扫码认证", "qrCode"),
    /**
     * fido认证
     */
    FIDO_UAF("fido_uaf", "FIDO_UAF认证", "fidoUaf"),
    /**
     * 人脸认证
     */
    FACE("face", "人脸认证", "face"),
    /**
     * 第三方登录校验
     */
    DINGTALK_OAUTH("dingtalk_oauth", "钉钉oauth认证", "dingtalkOauth"),
    QYWX_OAUTH("qywx_oauth", "企业微信oauth认证", "qywxOauth"),
    ID_NUMBER("id_number", "证件编号认证", "idnumber"),
    /**
     * The wire code is "dynamic_token", not the constant name, so build("otp") gives UNKNOWN while
     * build("dynamic_token") gives OTP.
     */
    OTP("dynamic_token", "动态码", "dynamicToken"),
    REAL_PERSON("real_person", "实人认证", "realPerson"),
    REAL_PERSON_ONLY_FACE("real_person_only_face", "二次实人认证仅人脸", "realPersonOnlyFace"),
    MOBILE_AUTO_LOGIN("mobile_auto_login", "手机号一键登录", "mobileAutoLogin"),
    UNKNOWN("unknown", "未知的认证方式", "unknown");

    private final String type;
    private final String desc;
    private final String reqKey;

    AuthnType(String type, String desc, String reqKey) {
        this.type = type;
        this.desc = desc;
        this.reqKey = reqKey;
    }

    /**
     * Compares case-sensitively in declaration order. A null or unmatched code, for example "PWD",
     * returns UNKNOWN because equals never matches it.
     */
    public static AuthnType build(String type) {
        for (AuthnType s : AuthnType.values()) {
            if (s.getType().equals(type)) {
                return s;
            }
        }
        return UNKNOWN;
    }


    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getReqKey() {
        return reqKey;
    }


}
