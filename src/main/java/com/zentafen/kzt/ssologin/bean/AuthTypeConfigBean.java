/*
 * Holds the settings of one login method: whether it is enabled, its type, mode and name, the
 * encryption algorithm and public key, and flags for verification codes, auto submit and special
 * password checks. All state lives in private fields exposed through getters and setters, and
 * toString prints every field.
 */
package com.zentafen.kzt.ssologin.bean;

public class AuthTypeConfigBean {

    /**
     * Primitive booleans here default to false, so a bean whose flags are never set reads as
     * disabled, unencrypted, with no verification code, no auto submit and no special password
     * check.
     */
    private boolean enabled;  //此登录方式是否启用
    private String authnType; //认证类型名
    private String mode; //认证方式
    private String name; //认证名
    private String algorithm; //加密算法
    private boolean encrypt;  //是否需要加密
    private boolean needVerifyCode;   //是否需要验证码
    private String publicKey;  //公钥
    private boolean autoSubmit; //是否自动提交
    private String userUniqueIdHeaderName; //请求头标识
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int length;
    private boolean needVerifyPassword; //是否需要验证用户特殊密码
    private String megviiServerUrl;  //megvii服务器地址
    /**
     * Kept as a plain String; nothing in this class parses or checks its contents.
     */
    private String gwClientProperties;


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAuthnType() {
        return authnType;
    }

    public void setAuthnType(String authnType) {
        this.authnType = authnType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public void setNeedVerifyCode(boolean needVerifyCode) {
        this.needVerifyCode = needVerifyCode;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public String getUserUniqueIdHeaderName() {
        return userUniqueIdHeaderName;
    }

    public void setUserUniqueIdHeaderName(String userUniqueIdHeaderName) {
        this.userUniqueIdHeaderName = userUniqueIdHeaderName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isNeedVerifyPassword() {
        return needVerifyPassword;
    }

    public void setNeedVerifyPassword(boolean needVerifyPassword) {
        this.needVerifyPassword = needVerifyPassword;
    }

    public String getMegviiServerUrl() {
        return megviiServerUrl;
    }

    public void setMegviiServerUrl(String megviiServerUrl) {
        this.megviiServerUrl = megviiServerUrl;
    }

    public String getGwClientProperties() {
        return gwClientProperties;
    }

    public void setGwClientProperties(String gwClientProperties) {
        this.gwClientProperties = gwClientProperties;
    }

    /**
     * Prints every field as stored, including publicKey and megviiServerUrl. A null String shows
     * as 'null' inside quotes, because the quote characters are concatenated around the null
     * value.
     */
    @Override
    public String toString() {
        return "AuthTypeConfigBean{" +
                "enabled=" + enabled +
                ", authnType='" + authnType + '\'' +
                ", mode='" + mode + '\'' +
                ", name='" + name + '\'' +
                ", algorithm='" + algorithm + '\'' +
                ", encrypt=" + encrypt +
                ", needVerifyCode=" + needVerifyCode +
                ", publicKey='" + publicKey + '\'' +
                ", autoSubmit=" + autoSubmit +
                ", userUniqueIdHeaderName='" + userUniqueIdHeaderName + '\'' +
                ", length=" + length +
                ", needVerifyPassword=" + needVerifyPassword +
                ", megviiServerUrl='" + megviiServerUrl + '\'' +
                ", gwClientProperties='" + gwClientProperties + '\'' +
                '}';
    }
}
