/*
 * Declares the SSO operations that SsoApiImpl implements: device-based auth init, login and
 * loginV2, login tickets, logout and session renewal, mobile and email codes, random challenges,
 * QR login and a second-authentication flow. Each returns a ResultBean<String> and carries
 * @LogField naming the arguments listed for it.
 */
package com.zentafen.kzt.ssologin.api;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.DeviceInfo;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

import java.util.List;

public interface ISsoApi {
    @LogField("deviceInfo")
    ResultBean<String> authInit(DeviceInfo deviceInfo);

    @LogField("authInfo")
    ResultBean<String> login(JsonObject authInfo);

    @LogField("authInfo")
    ResultBean<String> loginV2(JsonObject authInfo);

    /**
     * The implementation writes sessionId and serviceUrl into the caller's authInfo object before
     * sending it.
     */
    @LogField({"sessionId", "serviceUrl", "authInfo"})
    ResultBean<String> continueLogin(String sessionId, String serviceUrl, JsonObject authInfo);

    @LogField({"sessionId", "serviceUrl"})
    ResultBean<String> getAutoLoginTicket(String sessionId, String serviceUrl);

    @LogField("sessionId")
    ResultBean<String> logout(String sessionId);

    @LogField("mobile")
    ResultBean<String> getMobileCode(String mobile);

    @LogField("email")
    ResultBean<String> getEmailCode(String email);

    @LogField({"sessionId"})
    ResultBean<String> renewSession(String sessionId);

    /**
     * A non-empty sessionId wins; authnContextId is sent only when sessionId is null or empty.
     */
    @LogField({"authnContextId", "sessionId"})
    ResultBean<String> getRandom(String authnContextId, String sessionId);

    /**
     * appIdOrUrl is sent as appUrl when it contains a dot and as appId otherwise.
     */
    @LogField({"sessionId", "appId", "clientId"})
    ResultBean<String> getLoginTicket(String sessionId, String appIdOrUrl, String clientId);

    @LogField({"qrId", "appId", "sessionId"})
    ResultBean<String> getQrInfo(String qrId, String appId, String sessionId);

    @LogField({"qrId", "appId", "sign", "signAlg"})
    ResultBean<String> confirmQrInfo(String qrId, String appId, String sign, String signAlg);

    @LogField({})
    ResultBean<String> secondAuthInit(DeviceInfo deviceInfo, List<String> authnTypes, String kztUserId);

    @LogField({"object"})
    ResultBean<String> secondAuthLogin(JsonObject object);

    @LogField({"authnContextId"})
    ResultBean<String> getSecondRandom(String authnContextId);

    @LogField({"appId", "ticket"})
    ResultBean<String> secondAuthValidate(String appId, String ticket);
}
