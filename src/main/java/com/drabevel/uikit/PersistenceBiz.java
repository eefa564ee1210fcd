/*
 * Static key-value store over one private SharedPreferences file. Every read and write goes
 * through sp(), which fetches the file from CommonUtils' app context on each call, so that context
 * must be set before any use. Beans are written as JSON by putJson and read back by getJson
 * against a Type, and a missing key gives null. Missing strings fall back to "", booleans to false
 * and the health-check time to 0. Writes use apply(), so they show in memory at once and reach
 * disk asynchronously.
 */
package com.drabevel.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.common.CommonUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * What the UI kit keeps between runs, in one preferences file; beans are stored as JSON.
 */
public class PersistenceBiz {
    private static final String SP_NAME = "koal_uikit";
    private static final String KEY_CONFIG_SERVER_URL = "configServerUrl";
    private static final String KEY_AUTH_RESULT_INFO = "authResultInfo";
    /**
     * This is a prefix, not a full key. The AuthnType's getType() string is appended to it, so
     * each auth type keeps its own saved username.
     */
    private static final String KEY_USERNAME = "username_";
    private static final String KEY_STRATEGY_LIST = "strategyList";
    private static final String KEY_MANTLE_DENY_LIST = "mantleDenyStrategyList";
    private static final String KEY_UPLOAD_RISK_EVENT_LIST = "uploadRiskEventList";
    private static final String KEY_HEALTH_CHECK_LAST_TIME = "healthCheckLastTime";
    private static final String KEY_FACE_STATE = "faceState";
    private static final String KEY_FIDO_STATE = "fidoState";
    private static final String KEY_OTP_LOGIN_STATE = "otpLoginState";
    private static final String KEY_CERT_LOGIN_STATE = "certLoginState";
    private static final String KEY_FIRST_RUN = "firstRun";
    /**
     * Built once from an anonymous TypeToken subclass so that Gson keeps the list's element type.
     * Both the strategy list and the mantle deny list use it, since they hold the same bean type.
     */
    private static final Type STRATEGY_LIST_TYPE = new TypeToken<List<StrategyResultBean>>() {
    }.getType();

    private static final Gson gson = new Gson();

    private static SharedPreferences sp() {
        return CommonUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void putJson(String key, Object value) {
        // Storing null goes through putString(key, null), which SharedPreferences treats as
        // remove. A later getJson therefore returns null rather than parsing the text "null".
        sp().edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private static <T> T getJson(String key, Type type) {
        String json = sp().getString(key, null);
        // If the stored text is not valid JSON for the type, Gson throws JsonSyntaxException to
        // the caller.
        return json == null ? null : gson.fromJson(json, type);
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getConfigServerUrl() {
        // Returns an empty string, not null, when no URL was ever saved.
        return sp().getString(KEY_CONFIG_SERVER_URL, "");
    }

    public static void saveConfigServerUrl(String url) {
        sp().edit().putString(KEY_CONFIG_SERVER_URL, url).apply();
    }

    /**
     * The last successful login, or null.
     */
    public static NextAuthBean getAuthResultInfo() {
        // A plain Class serves as the Type here because NextAuthBean is not generic.
        return getJson(KEY_AUTH_RESULT_INFO, NextAuthBean.class);
    }

    public static void saveAuthResultInfo(NextAuthBean authResultInfo) {
        putJson(KEY_AUTH_RESULT_INFO, authResultInfo);
    }

    public static String getUsernameBySso(AuthnType authnType) {
        // authnType must not be null, because its getType() builds the key.
        return sp().getString(KEY_USERNAME + authnType.getType(), "");
    }

    public static void saveUsernameBySso(AuthnType authnType, String userName) {
        sp().edit().putString(KEY_USERNAME + authnType.getType(), userName).apply();
    }

    /**
     * The strategy list last fetched, or null when none was ever saved.
     */
    public static List<StrategyResultBean> getStrategyList() {
        return getJson(KEY_STRATEGY_LIST, STRATEGY_LIST_TYPE);
    }

    public static void saveStrategyList(List<StrategyResultBean> strategyList) {
        putJson(KEY_STRATEGY_LIST, strategyList);
    }

    public static List<StrategyResultBean> getMantleDenyStrategyList() {
        return getJson(KEY_MANTLE_DENY_LIST, STRATEGY_LIST_TYPE);
    }

    public static void saveMantleDenyStrategyList(List<StrategyResultBean> mantleDenyList) {
        putJson(KEY_MANTLE_DENY_LIST, mantleDenyList);
    }

    public static List<RiskUploadLogBean.EventMsgBean> getUploadRiskEventList() {
        // The Type is rebuilt on every call, unlike STRATEGY_LIST_TYPE. Both ways give Gson the
        // element type.
        return getJson(KEY_UPLOAD_RISK_EVENT_LIST, new TypeToken<List<RiskUploadLogBean.EventMsgBean>>() {
        }.getType());
    }

    public static void saveUploadRiskEventList(List<RiskUploadLogBean.EventMsgBean> eventList) {
        putJson(KEY_UPLOAD_RISK_EVENT_LIST, eventList);
    }

    public static long getHealthCheckLastTime() {
        // Returns 0 when no time was ever saved.
        return sp().getLong(KEY_HEALTH_CHECK_LAST_TIME, 0);
    }

    public static void saveHealthCheckLastTime(long time) {
        sp().edit().putLong(KEY_HEALTH_CHECK_LAST_TIME, time).apply();
    }

    public static boolean getFaceState() {
        return sp().getBoolean(KEY_FACE_STATE, false);
    }

    public static void saveFaceState(boolean state) {
        putBoolean(KEY_FACE_STATE, state);
    }

    public static boolean getFidoState() {
        return sp().getBoolean(KEY_FIDO_STATE, false);
    }

    public static void saveFidoState(boolean state) {
        putBoolean(KEY_FIDO_STATE, state);
    }

    public static boolean getOtpLoginState() {
        return sp().getBoolean(KEY_OTP_LOGIN_STATE, false);
    }

    public static void saveOtpLoginState(boolean state) {
        putBoolean(KEY_OTP_LOGIN_STATE, state);
    }

    public static boolean getCertLoginState() {
        return sp().getBoolean(KEY_CERT_LOGIN_STATE, false);
    }

    public static void saveCertLoginState(boolean state) {
        putBoolean(KEY_CERT_LOGIN_STATE, state);
    }

    public static void saveFirstRunState(boolean firstRun) {
        putBoolean(KEY_FIRST_RUN, firstRun);
    }
}
