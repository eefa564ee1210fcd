/*
 * Retrofit declarations of the FIDO UAF endpoints: request and response pairs for registration and
 * authentication, plus deregistration. All of them are POSTs returning the raw body.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * FIDO UAF endpoints of the authentication centre.
 */
public interface IFidoService {
    String url_reg_request = "v5/fido/uaf/reg/request";
    String url_reg_response = "v5/fido/uaf/reg/response";
    String url_auth_request = "v5/fido/uaf/auth/request";
    String url_auth_response = "v5/fido/uaf/auth/response";
    String url_dereg = "v5/fido/uaf/dereg";

    /**
     * This POST sends no body at all.
     */
    @POST(url_auth_request)
    Call<ResponseBody> getAuthRequest();

    @POST(url_auth_response)
    Call<ResponseBody> authResponse(@Body JsonObject jsonObject);

    @POST(url_dereg)
    Call<ResponseBody> deregRequest(@Body JsonObject jsonObject);

    /**
     * This POST sends no body; its only data is the userName query parameter.
     */
    @POST(url_reg_request)
    Call<ResponseBody> getRegRequest(@Query("userName") String loginToken);

    /**
     * The response calls send the client's JSON message as the body.
     */
    @POST(url_reg_response)
    Call<ResponseBody> regResponse(@Body JsonObject jsonObject);
}
