/*
 * Implements the SSO operations by shaping each set of arguments into the body its ISsoService
 * endpoint takes. The returned Call, labelled with the method name, goes to the shared
 * RetrofitManager's parseResponse. authInit, getMobileCode, renewSession, getRandom,
 * getSecondRandom and secondAuthInit wrap their fields in a data object. getLoginTicket,
 * getAutoLoginTicket, logout, getQrInfo, confirmQrInfo and secondAuthValidate send flat objects.
 * login, loginV2 and secondAuthLogin forward caller-built JSON, and getEmailCode sends plain text.
 */
package com.zentafen.kzt.ssologin.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.kzt.ssologin.api.retrofit.ISsoService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class SsoApiImpl implements ISsoApi {
    private static final String TAG = "SsoApiImpl";
    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    private final ISsoService service = retrofitManager.getSsoService();

    @Override
    public ResultBean<String> authInit(DeviceInfo deviceInfo) {
        // The DeviceInfo goes to a JSON string and back to a JsonObject so it can be nested,
        // giving {"data":{"device":{...}}}.
        String s = GsonUtils.toJson(deviceInfo);
        JsonObject request = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("device", GsonUtils.toJsonObject(s));
        request.add("data", jsonObject);
        Call<ResponseBody> call = service.authInit(request);
        return retrofitManager.parseResponse("authInit", call);
    }

    @Override
    public ResultBean<String> login(JsonObject authInfo) {
        // Only the method name is logged, not authInfo.
        Log.d(TAG, "login: ");
        Call<ResponseBody> call = service.login(authInfo);
        return retrofitManager.parseResponse("login", call);
    }

    @Override
    public ResultBean<String> loginV2(JsonObject authInfo) {
        Log.d(TAG, "loginV2: ");
        Call<ResponseBody> call = service.loginV2(authInfo);
        return retrofitManager.parseResponse("loginV2", call);
    }

    @Override
    public ResultBean<String> getLoginTicket(String sessionId, String appIdOrUrl, String clientId) {
        JsonObject request = new JsonObject();
        // Any dot marks a URL, so "x.y" is sent as appUrl and "app01" as appId. A null appIdOrUrl
        // throws NullPointerException here.
        if (appIdOrUrl.contains(".")) {
            request.addProperty("appUrl", appIdOrUrl);
        } else {
            request.addProperty("appId", appIdOrUrl);
        }
        request.addProperty("sessionId", sessionId);
        // clientId is left out when null or empty rather than sent blank.
        if (!TextUtils.isEmpty(clientId)) {
            request.addProperty("clientId", clientId);
        }
        Call<ResponseBody> call = service.getLoginTicket(request);
        return retrofitManager.parseResponse("getLoginTicket", call);
    }

    @Override
    public ResultBean<String> getAutoLoginTicket(String sessionId, String serviceUrl) {
        JsonObject request = new JsonObject();
        request.addProperty("serviceUrl", serviceUrl);
        request.addProperty("sessionId", sessionId);
        Call<ResponseBody> call = service.getAutoLoginTicket(request);
        return retrofitManager.parseResponse("getAutoLoginTicket", call);
    }

    @Override
    public ResultBean<String> continueLogin(String sessionId, String serviceUrl, JsonObject authInfo) {
        // Writes into the caller's object and replaces any sessionId or serviceUrl keys already
        // there, so the caller sees these fields afterwards.
        authInfo.addProperty("sessionId", sessionId);
        authInfo.addProperty("serviceUrl", serviceUrl);
        Call<ResponseBody> call = service.continueLogin(authInfo);
        return retrofitManager.parseResponse("continueLogin", call);
    }

    @Override
    public ResultBean<String> logout(String sessionId) {
        // Unlike renewSession, the session id is sent flat, not inside data.
        JsonObject body = new JsonObject();
        body.addProperty("sessionId",sessionId);
        Call<ResponseBody> call = service.logout(body);
        return retrofitManager.parseResponse("logout", call);
    }

    @Override
    public ResultBean<String> getMobileCode(String mobile) {
        JsonObject request = new JsonObject();
        // The mobile number is nested under data.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        request.add("data", jsonObject);
        Call<ResponseBody> call = service.getMobileCode(request);
        return retrofitManager.parseResponse("getMobileCode", call);
    }

    @Override
    public ResultBean<String> getEmailCode(String email) {
        JsonObject request = new JsonObject();
        request.addProperty("data", email);
        Log.d(TAG, "getEmailCode: object=" + request);

        // The endpoint receives the raw email address as a text/plain body; the JSON object above
        // feeds only the debug log line.
        MediaType format = MediaType.Companion.parse("text/plain");
        RequestBody body = RequestBody.Companion.create(email, format);
        Call<ResponseBody> call = service.getEmailCode(body);
        return retrofitManager.parseResponse("getEmailCode", call);
    }

    @Override
    public ResultBean<String> renewSession(String sessionId) {
        JsonObject body = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        // Nested as {"data":{"sessionId":...}}.
        jsonObject.addProperty("sessionId", sessionId);
        body.add("data", jsonObject);
        Call<ResponseBody> call = service.renewSession(body);
        return retrofitManager.parseResponse("renewSession", call);
    }

    @Override
    public ResultBean<String> getRandom(String authnContextId, String sessionId) {
        Log.d(TAG, "getRandom: ");
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        // sessionId takes precedence, and authnContextId is ignored when sessionId is non-empty.
        // Otherwise authnContextId is sent even if it is null, which Gson stores as a JSON null.
        if (!TextUtils.isEmpty(sessionId)) {
            data.addProperty("sessionId", sessionId);
        } else {
            data.addProperty("authnContextId", authnContextId);
        }
        body.add("data", data);
        Call<ResponseBody> random = service.getRandom(body);
        return retrofitManager.parseResponse("getRandom", random);
    }

    @Override
    public ResultBean<String> getQrInfo(String qrId, String appId, String sessionId) {
        JsonObject request = new JsonObject();
        request.addProperty("appId", appId);
        request.addProperty("sessionId", sessionId);
        // qrId goes to the service as its own argument, separate from the JSON body holding appId
        // and sessionId.
        Call<ResponseBody> call = service.getQrInfo(qrId, request);
        return retrofitManager.parseResponse("getQrInfo", call);
    }

    @Override
    public ResultBean<String> confirmQrInfo(String qrId, String appId, String sign, String signAlg) {
        JsonObject request = new JsonObject();
        request.addProperty("appId", appId);
        request.addProperty("sign", sign);
        request.addProperty("signAlg", signAlg);
        // Same split as getQrInfo: qrId apart, with appId, sign and signAlg in the body.
        Call<ResponseBody> call = service.confirmQrInfo(qrId, request);
        return retrofitManager.parseResponse("confirmQrInfo", call);
    }

    @Override
    public ResultBean<String> secondAuthInit(DeviceInfo deviceInfo, List<String> authnTypes, String kztUserId) {
        JsonObject request = new JsonObject();
        // The device, the authnTypes as a JSON array and kztUserId, stored under the appId key,
        // form the inner object, which is then wrapped as {"data":{...}}.
        JsonObject jsonObject = GsonUtils.toJsonObj(deviceInfo);
        request.add("device", jsonObject);
        request.add("authnTypes", GsonUtils.toJsonArr(authnTypes));
        request.addProperty("appId",kztUserId);
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.add("data", request);
        Call<ResponseBody> call = service.secondAuthInit(jsonObject1);
        return retrofitManager.parseResponse("secondAuthInit", call);
    }

    @Override
    public ResultBean<String> secondAuthLogin(JsonObject object) {
        // The caller's object is sent as is, with no data wrapper added.
        Call<ResponseBody> call = service.secondAuthLogin(object);
        return retrofitManager.parseResponse("secondAuthLogin", call);
    }

    @Override
    public ResultBean<String> getSecondRandom(String authnContextId) {
        JsonObject object = new JsonObject();
        JsonObject data = new JsonObject();
        // Unlike getRandom there is no session id option; the body is always
        // {"data":{"authnContextId":...}}.
        data.addProperty("authnContextId",authnContextId);
        object.add("data",data);
        Call<ResponseBody> call = service.secondAuthRandom(object);
        return retrofitManager.parseResponse("getSecondRandom", call);
    }

    @Override
    public ResultBean<String> secondAuthValidate(String appId, String ticket) {
        JsonObject object = new JsonObject();
        // A flat body holding appId and ticket, with no data wrapper.
        object.addProperty("appId",appId);
        object.addProperty("ticket",ticket);
        Call<ResponseBody> call = service.secondAuthValidate(object);
        return retrofitManager.parseResponse("secondAuthValidate", call);
    }


}
