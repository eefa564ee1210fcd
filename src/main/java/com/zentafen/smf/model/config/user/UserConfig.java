package com.zentafen.smf.model.config.user;

import com.zentafen.smf.constant.LogLevel;

/**
 * The user an SMF client works for: the CDS and SKS server addresses, and param, the JSON that
 * names the local certificate container (initiallize_param.cert_device application_name and
 * container_name, cert_type key algorithm and length).
 */
public class UserConfig {
    private final String userId;
    private String certServerUrl;
    private String sksServerUrl;
    private int simpleAuth;
    private LogLevel logLevel;
    private int timeOut;
    private String param;

    public UserConfig(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCertServerUrl() {
        return certServerUrl;
    }

    public void setCertServerUrl(String certServerUrl) {
        this.certServerUrl = certServerUrl;
    }

    public void setSksServerUrl(String sksServerUrl) {
        this.sksServerUrl = sksServerUrl;
    }

    public void setSimpleAuth(int simpleAuth) {
        this.simpleAuth = simpleAuth;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /** Seconds. */
    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
