/*
 * Collects the data the client sends at each activation stage and turns it into a Gson JsonObject.
 * Each build method picks one stage by setting processLabel to one of the TYPE_ constants, sets
 * isInitConfig to false and stores that stage's inputs. sessionId and skipFlag are set separately
 * through setters. A build method overwrites only its own fields, so values from an earlier stage
 * stay on the object and toJson still sends them unless they are reset. toString masks the
 * password fields.
 */
package com.zentafen.kzt.ssologin.bean;

import com.google.gson.JsonObject;
import com.zentafen.common.utils.GsonUtils;

import java.util.List;

/**
 * 激活中各阶段所传递的数据
 */
public class ActivationProcessBean {

    /**
     * processLabel takes these strings through the build methods, and toJson sends them under the
     * "processLabel" key.
     */
    public static final String TYPE_USER_INFO = "userInfo";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_ACCOUNT = "account";
    public static final String TYPE_FIDO = "fido";
    public static final String TYPE_PASSWORD = "password";

    /**
     * Primitive, so it defaults to false and toJson always writes it; every build method sets it
     * back to false.
     */
    private boolean isInitConfig;
    private String fido;
    private String mobile;
    private String smsCode;
    private String newPassword;
    private String confirmedNewPassword;
    private String processLabel;//身份识别类型 userInfo sms account fido password
    private String sessionId;
    private List<UserInfoFieldDtoBean> userInfoFieldDtoList;
    private String username;
    private String password;
    /**
     * Shared by buildAccount and buildPassword, so whichever of them ran last decides the value
     * sent.
     */
    private String encryptType;
    private boolean skipFlag;

    /**
     * Stores the list reference as given. An empty list is still non-null, so it appears in toJson
     * as an empty array.
     */
    public void buildUserInfo(List<UserInfoFieldDtoBean> infoFieldDtoList) {
        isInitConfig = false;
        processLabel = TYPE_USER_INFO;
        userInfoFieldDtoList = infoFieldDtoList;
    }

    /**
     * Leaves the fields of other stages untouched. For example, after buildAccount then buildSms,
     * username and password are still set, and toJson sends them alongside mobile and smsCode with
     * processLabel "sms".
     */
    public void buildSms(String mobile, String smsCode) {
        isInitConfig = false;
        processLabel = TYPE_SMS;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public void buildAccount(String username, String password, String encryptType) {
        isInitConfig = false;
        processLabel = TYPE_ACCOUNT;
        this.username = username;
        this.password = password;
        this.encryptType = encryptType;
    }

    public void buildFido(String fidoData) {
        isInitConfig = false;
        processLabel = TYPE_FIDO;
        fido = fidoData;
    }

    public void buildPassword(String newPassword, String confirmedNewPassword, String encryptType) {
        isInitConfig = false;
        processLabel = TYPE_PASSWORD;
        this.newPassword = newPassword;
        this.confirmedNewPassword = confirmedNewPassword;
        this.encryptType = encryptType;
    }

    public String getConfirmedNewPassword() {
        return confirmedNewPassword;
    }

    public void setConfirmedNewPassword(String confirmedNewPassword) {
        this.confirmedNewPassword = confirmedNewPassword;
    }

    public String getFido() {
        return fido;
    }

    public void setFido(String fido) {
        this.fido = fido;
    }

    /**
     * getIsInitConfig/setIsInitConfig and isInitConfig/setInitConfig read and write the same
     * field, so either pair may be used.
     */
    public boolean getIsInitConfig() {
        return isInitConfig;
    }

    public void setIsInitConfig(boolean initConfig) {
        isInitConfig = initConfig;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProcessLabel() {
        return processLabel;
    }

    public void setProcessLabel(String processLabel) {
        this.processLabel = processLabel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public List<UserInfoFieldDtoBean> getUserInfoFieldDtoList() {
        return userInfoFieldDtoList;
    }

    public void setUserInfoFieldDtoList(List<UserInfoFieldDtoBean> userInfoFieldDtoList) {
        this.userInfoFieldDtoList = userInfoFieldDtoList;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isInitConfig() {
        return isInitConfig;
    }

    public void setInitConfig(boolean initConfig) {
        isInitConfig = initConfig;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public boolean isSkipFlag() {
        return skipFlag;
    }

    public void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }

    /**
     * Adds each String or list field only when it is non-null, so a null field is left out rather
     * than sent as JSON null; isInitConfig and skipFlag are always added. For a fresh object after
     * buildFido("x"), the result holds fido "x", isInitConfig false, processLabel "fido" and
     * skipFlag false.
     */
    public JsonObject toJson() {
        JsonObject jObj = new JsonObject();
        if (confirmedNewPassword != null) {
            jObj.addProperty("confirmedNewPassword", confirmedNewPassword);
        }
        if (this.fido != null) {
            jObj.addProperty("fido", fido);
        }
        jObj.addProperty("isInitConfig", isInitConfig);
        if (mobile != null) {
            jObj.addProperty("mobile", mobile);
        }
        if (newPassword != null) {
            jObj.addProperty("newPassword", newPassword);
        }
        if (password != null) {
            jObj.addProperty("password", password);
        }
        if (encryptType != null) {
            jObj.addProperty("encryptType", encryptType);
        }
        if (processLabel != null) {
            jObj.addProperty("processLabel", processLabel);
        }
        if (sessionId != null) {
            jObj.addProperty("sessionId", sessionId);
        }
        if (smsCode != null) {
            jObj.addProperty("smsCode", smsCode);
        }
        if (userInfoFieldDtoList != null) {
            // The list goes through GsonUtils.toJson and then GsonUtils.toJsonArr, and the result
            // is attached with add as a nested element rather than as a string property.
            jObj.add("userInfoFieldDtoList", GsonUtils.toJsonArr(GsonUtils.toJson(userInfoFieldDtoList)));
        }
        if (username != null) {
            jObj.addProperty("username", username);
        }
        jObj.addProperty("skipFlag", skipFlag);
        return jObj;
    }

    @Override
    public String toString() {
        // newPassword, confirmedNewPassword and password print as '***' when set and as null when
        // not, so logs show only whether they were present. The other fields print as stored.
        return "ActivationProcessBean{" +
                "isInitConfig=" + isInitConfig +
                ", fido='" + fido + '\'' +
                ", mobile='" + mobile + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", newPassword=" + (newPassword == null ? "null" : "'***'") +
                ", confirmedNewPassword=" + (confirmedNewPassword == null ? "null" : "'***'") +
                ", processLabel='" + processLabel + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userInfoFieldDtoList=" + userInfoFieldDtoList +
                ", username='" + username + '\'' +
                ", password=" + (password == null ? "null" : "'***'") +
                ", encryptType='" + encryptType + '\'' +
                ", skipFlag=" + skipFlag +
                '}';
    }
}
