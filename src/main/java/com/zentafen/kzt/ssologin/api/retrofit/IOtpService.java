/*
 * Retrofit declarations of the OTP endpoints. Most of them pass the user id as a query parameter;
 * unbind sends a bean body instead.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.zentafen.kzt.ssologin.bean.OtpUnbindBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * OTP token endpoints of the authentication centre.
 */
public interface IOtpService {
    String url_check_bind = "v5/otp/bind/check";
    String url_gen_key = "v5/otp/key";
    String url_qr_image = "v5/otp/qrcode";
    String url_verify = "v5/otp/verify";
    String url_unbind = "v5/otp/unbind";

    @GET(url_check_bind)
    Call<ResponseBody> checkBind(@Query("userId") String userId);

    @POST(url_gen_key)
    Call<ResponseBody> genKey(@Query("userId") String userId);

    @Streaming
    @GET(url_qr_image)
    Call<ResponseBody> qrImage(@Query("userId") String userId);

    /**
     * The user id, the code and the action all go in the query string, not in a body.
     */
    @POST(url_verify)
    Call<ResponseBody> verify(@Query("userId") String userId, @Query("otp") String otp, @Query("action") String action);

    @POST(url_unbind)
    Call<ResponseBody> unbind(@Body OtpUnbindBean unbindBean);
}
