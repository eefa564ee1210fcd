/*
 * Declares the Retrofit calls for SDK authentication: init and random fetches, mobile and email
 * code sending, login, logout, session renewal, ticket retrieval, second-factor init, random,
 * login and validate, continued login, and QR scan and confirm. Every method posts a body and
 * returns an unexecuted Call with the raw ResponseBody, so parsing the reply is left to the
 * caller. JsonObject bodies need a converter on the Retrofit instance to be serialised.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ISsoService {
    String url_authInit = "v5/authn/sdk/init";
    String url_send = "v5/authn/sdk/mobileCode/send";
    /**
     * This path has no authn or general-auth segment, unlike every other path in this interface.
     */
    String url_send_email_code = "v5/emailCode/send";
    String url_login_v2 = "v5/authn/sdk/v2/login";
    String url_login = "v5/authn/sdk/login";
    String url_logout = "v5/authn/sdk/logout";
    String url_renewSession = "v5/authn/sdk/session/renew";
    String url_getTicket = "v5/authn/sdk/ticket";
    String url_getAutoTicket = "v5/authn/sdk/auto/ticket";
    String url_second_auth_init = "v5/general-auth/sdk/init";
    String url_second_auth_random = "v5/general-auth/sdk/random";
    String url_second_auth_login = "v5/general-auth/sdk/login";
    String url_second_auth_validate = "v5/general-auth/sdk/validate";
    String url_continueLogin = "v5/authn/sdk/login/continue";
    String url_qr_scan = "v5/authn/qrcode/scan/{qrId}";
    String url_qr_confirm = "v5/authn/qrcode/confirm/{qrId}";

    String url_oauthAuthorize = "v5/authn/sdk/oauth20/code";

    String url_random = "v5/authn/sdk/random";


    @POST(url_random)
    Call<ResponseBody> getRandom(@Body JsonObject jsonObject);

    @POST(url_authInit)
    Call<ResponseBody> authInit(@Body JsonObject jsonObject);

    @POST(url_send)
    Call<ResponseBody> getMobileCode(@Body JsonObject jsonObject);

    /**
     * Takes a prebuilt RequestBody, which Retrofit sends as it is without a converter, so the
     * caller chooses its content type and encoding.
     */
    @POST(url_send_email_code)
    Call<ResponseBody> getEmailCode(@Body RequestBody body);

    /**
     * Marked deprecated, so callers see a compiler warning. It still posts to the v1 login path,
     * while loginV2 uses the v2 one.
     */
    @Deprecated
    @POST(url_login)
    Call<ResponseBody> login(@Body JsonObject jsonObject);

    @POST(url_login_v2)
    Call<ResponseBody> loginV2(@Body JsonObject jsonObject);

    @POST(url_logout)
    Call<ResponseBody> logout(@Body JsonObject jsonObject);

    @POST(url_renewSession)
    Call<ResponseBody> renewSession(@Body JsonObject jsonObject);

    @POST(url_second_auth_init)
    Call<ResponseBody> secondAuthInit(@Body JsonObject jsonObject);

    @POST(url_second_auth_random)
    Call<ResponseBody> secondAuthRandom(@Body JsonObject jsonObject);

    @POST(url_second_auth_login)
    Call<ResponseBody> secondAuthLogin(@Body JsonObject jsonObject);

    @POST(url_second_auth_validate)
    Call<ResponseBody> secondAuthValidate(@Body JsonObject jsonObject);

    @POST(url_getTicket)
    Call<ResponseBody> getLoginTicket(@Body JsonObject jsonObject);

    @POST(url_getAutoTicket)
    Call<ResponseBody> getAutoLoginTicket(@Body JsonObject jsonObject);

    @POST(url_continueLogin)
    Call<ResponseBody> continueLogin(@Body JsonObject jsonObject);

    /**
     * qrId fills {qrId} in the path and is sent alongside the JSON body. confirmQrInfo below
     * substitutes its qrId the same way.
     */
    @POST(url_qr_scan)
    Call<ResponseBody> getQrInfo(@Path("qrId") String qrId, @Body JsonObject jsonObject);

    @POST(url_qr_confirm)
    Call<ResponseBody> confirmQrInfo(@Path("qrId") String qrId, @Body JsonObject jsonObject);




}
