/*
 * Carries the outcome of one authentication step. This is either the further auth types still
 * required, with their display maps and configs, or, once a session id is present, the session
 * with its expiry and user info. isLoginSuccess checks only that sessionId is non-empty.
 * isValidSessionId also requires expireTime, in epoch seconds, to be no earlier than now.
 * isSecondAuth checks authnContextId. All three are derived from stored fields, so they change as
 * soon as a setter changes those fields.
 */
package com.zentafen.kzt.ssologin.bean;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class NextAuthBean {

    private boolean enhancedAuth;//是否增强认证
    private boolean showBackButton;//是否显示返回按钮
    /**
     * Both string maps are kept as given; their keys are not checked against nextAuthTypes here.
     */
    private Map<String, String> nextAuthUserNameShowMap;
    private Map<String, String> nextAuthTypeNoValueMap;
    private Map<String, AuthTypeConfigBean> nextAuthTypeConfigMap;
    private List<String> nextAuthTypes;
    private String sessionId;//登录后的sessionId
    /**
     * expireIn is stored as given and is not read by isValidSessionId, which compares only
     * expireTime.
     */
    private int expireIn;
    private long expireTime;//Session过期时间戳
    private UserInfoBean userInfo;

    private String authnContextId;

    public boolean isEnhancedAuth() {
        return enhancedAuth;
    }

    public void setEnhancedAuth(boolean enhancedAuth) {
        this.enhancedAuth = enhancedAuth;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    //登录成功后登录态
    public boolean isLoginSuccess() {
        // Ignores expiry; use isValidSessionId when the session must still be current.
        return !TextUtils.isEmpty(sessionId);
    }

    public Map<String, String> getNextAuthUserNameShowMap() {
        return nextAuthUserNameShowMap;
    }

    public void setNextAuthUserNameShowMap(Map<String, String> nextAuthUserNameShowMap) {
        this.nextAuthUserNameShowMap = nextAuthUserNameShowMap;
    }

    public Map<String, String> getNextAuthTypeNoValueMap() {
        return nextAuthTypeNoValueMap;
    }

    public void setNextAuthTypeNoValueMap(Map<String, String> nextAuthTypeNoValueMap) {
        this.nextAuthTypeNoValueMap = nextAuthTypeNoValueMap;
    }

    public Map<String, AuthTypeConfigBean> getNextAuthTypeConfigMap() {
        return nextAuthTypeConfigMap;
    }

    public void setNextAuthTypeConfigMap(Map<String, AuthTypeConfigBean> nextAuthTypeConfigMap) {
        this.nextAuthTypeConfigMap = nextAuthTypeConfigMap;
    }

    public List<String> getNextAuthTypes() {
        return nextAuthTypes;
    }

    public void setNextAuthTypes(List<String> nextAuthTypes) {
        this.nextAuthTypes = nextAuthTypes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Divides the millisecond clock by 1000 and truncates, so the comparison is in seconds.
     * Example: expireTime 1000 with the clock at 1000999 ms gives 1000 >= 1000, which is valid; at
     * 1001000 ms it gives 1001 and the session is invalid. An empty sessionId is invalid
     * regardless of time.
     */
    public boolean isValidSessionId() {
        // 过期时间戳 >= 当前时间戳(秒)
        return !TextUtils.isEmpty(sessionId) && expireTime >= (System.currentTimeMillis() / 1000);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    //是否二次认证
    public boolean isSecondAuth() {
        // Derived, not stored: a non-empty authnContextId gives true, and null or empty gives
        // false.
        return !TextUtils.isEmpty(authnContextId);
    }

    public String getAuthnContextId() {
        return authnContextId;
    }

    public void setAuthnContextId(String authnContextId) {
        this.authnContextId = authnContextId;
    }

    @Override
    public String toString() {
        // Includes the derived isSecondAuth value alongside the raw fields; userInfo prints
        // through its own toString.
        return "NextAuthBean{" +
                "enhancedAuth=" + enhancedAuth +
                ", showBackButton=" + showBackButton +
                ", nextAuthUserNameShowMap=" + nextAuthUserNameShowMap +
                ", nextAuthTypeNoValueMap=" + nextAuthTypeNoValueMap +
                ", nextAuthTypeConfigMap=" + nextAuthTypeConfigMap +
                ", nextAuthTypes=" + nextAuthTypes +
                ", sessionId='" + sessionId + '\'' +
                ", expireIn=" + expireIn +
                ", expireTime=" + expireTime +
                ", userInfo=" + userInfo +
                ", isSecondAuth=" + isSecondAuth() +
                ", authnContextId='" + authnContextId + '\'' +
                '}';
    }
}
