/*
 * Stores the fields of an authentication result: flags for enhanced authentication and back-button
 * display, a list of next authentication types with a per-type config map, and two identifiers
 * kept for a later step. Fields are only stored and returned. Nothing here checks that
 * nextAuthTypes and the map's keys agree. The list and map are handed out by reference, so a
 * caller's changes show in this object.
 */
package com.zentafen.kzt.ssologin.bean;

import java.util.List;
import java.util.Map;

public class InitResultBean {

    private boolean enhancedAuth;//是否增强认证
    private boolean showBackButton;//是否显示返回按钮

    /**
     * Null until set, so callers iterating it should handle a missing list.
     */
    private List<String> nextAuthTypes;
    private Map<String, AuthTypeConfigBean> nextAuthTypeConfigMap;

    private String authnContextId;//用于二次认证
    private String autoTicketKey;//自动认证唯一标识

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

    public List<String> getNextAuthTypes() {
        return nextAuthTypes;
    }

    public void setNextAuthTypes(List<String> nextAuthTypes) {
        this.nextAuthTypes = nextAuthTypes;
    }

    public Map<String, AuthTypeConfigBean> getNextAuthTypeConfigMap() {
        return nextAuthTypeConfigMap;
    }

    public void setNextAuthTypeConfigMap(Map<String, AuthTypeConfigBean> nextAuthTypeConfigMap) {
        this.nextAuthTypeConfigMap = nextAuthTypeConfigMap;
    }

    public String getAuthnContextId() {
        return authnContextId;
    }

    public void setAuthnContextId(String authnContextId) {
        this.authnContextId = authnContextId;
    }

    public String getAutoTicketKey() {
        return autoTicketKey;
    }

    public void setAutoTicketKey(String autoTicketKey) {
        this.autoTicketKey = autoTicketKey;
    }

    @Override
    public String toString() {
        return "InitResultBean{" +
                "enhancedAuth=" + enhancedAuth +
                ", showBackButton=" + showBackButton +
                ", nextAuthTypes=" + nextAuthTypes +
                ", nextAuthTypeConfigMap=" + nextAuthTypeConfigMap +
                ", authnContextId='" + authnContextId + '\'' +
                ", autoTicketKey='" + autoTicketKey + '\'' +
                '}';
    }
}
