/*
 * Declares Retrofit endpoints for password changes, account activation, device data reports,
 * device listing and removal, and client version checks. Each method returns an unexecuted Call
 * carrying the raw ResponseBody, so parsing the reply is left to the caller. The paths are
 * relative, so they resolve against whatever base URL the Retrofit instance was built with.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IIdentityService {
    String url_change_pwd = "v5/base/user/pwd/modify";
    String url_set_pwd = "v5/base/user/pwd/modify-new";
    String url_report_static = "v5/base/devices/report/data/static";
    String url_report_dynamic = "v5/base/devices/report/data/dynamic";
    String url_activation_process = "v5/base/user/activation/process";
    String url_activation_send_sms = "v5/base/user/activation/send-sms";
    String url_activation_commit = "v5/base/user/activation/submit";
    String url_get_flow_status = "v5/base/user/activation/get/flowstatus";
    String url_sso81t_register = "v5/base/appside/register/identity/register/81T";
    String url_sso81t_bind = "v5/base/identity/register";
    String url_device_remove = "v5/base/terminal/remove";
    String url_device_get_list = "v5/base/terminal/query/{id}";
    String url_check_version = "v5/base/client-package/check-version";
    @POST(url_change_pwd)
    Call<ResponseBody> changePwd(@Body JsonObject jsonObject);

    @POST(url_set_pwd)
    Call<ResponseBody> setPwd(@Body JsonObject jsonObject);

    /**
     * Only the flow-status, activation-process, activation-commit and report calls carry a
     * resourceCode header, and the two reports also carry token. Both headers are declared with
     * empty values here.
     */
    @Headers({"resourceCode: "})
    @GET(url_get_flow_status)
    Call<ResponseBody> getFlowStatus(@Query("flowType") String flowType);

    @Headers({"resourceCode: ", "token: "})
    @POST(url_report_static)
    Call<ResponseBody> reportStatic(@Body JsonArray jsonArray);

    @Headers({"resourceCode: ", "token: "})
    @POST(url_report_dynamic)
    Call<ResponseBody> reportDynamic(@Body JsonArray jsonArray);

    @Headers({"resourceCode: "})
    @POST(url_activation_process)
    Call<ResponseBody> activationProcess(@Body JsonObject jsonObject);

    @FormUrlEncoded
    @Headers({"resourceCode: "})
    @POST(url_activation_commit)
    Call<ResponseBody> activationCommit(@Field("sessionId") String sessionId);

    @FormUrlEncoded
    @POST(url_activation_send_sms)
    Call<ResponseBody> sendSms(@Field("mobile") String mobile);


    @POST(url_sso81t_bind)
    Call<ResponseBody> sso81tbind(@Body JsonObject jsonObject);

    @POST(url_sso81t_register)
    Call<ResponseBody> sso81tRegister(@Body JsonObject jsonObject);


    /**
     * This is a POST with no body. userCode and deviceId go in the query string, and userCode is
     * sent under the name id.
     */
    @POST(url_device_remove)
    Call<ResponseBody> removeDevice(@Query("id") String userCode, @Query("deviceId") String deviceId);

    /**
     * userCode replaces {id} in the path and is URL-encoded by Retrofit. A null value makes
     * Retrofit throw when the request is built.
     */
    @GET(url_device_get_list)
    Call<ResponseBody> queryDeviceList(@Path("id") String userCode);
    @POST(url_check_version)
    Call<ResponseBody> checkVersion(@Query("id") String userCode, @Query("versionCode") int versionCode);
}
