/*
 * Retrofit declarations whose target URL is passed in on each call, along with caller-supplied
 * headers. GET sends query parameters, while POST sends either a JSON body or form fields.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Calls to any URL of a third-party server, used by HttpUtils.
 */
public interface IExtService {

    @GET
    Call<ResponseBody> executeGet(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The two executePost overloads differ only in their last parameter: a JsonObject gives a JSON
     * body, and a Map on the form-encoded one gives form fields.
     */
    @POST
    Call<ResponseBody> executePost(@Url String url, @HeaderMap Map<String, String> headers, @Body JsonObject body);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
