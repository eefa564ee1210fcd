/*
 * Retrofit declaration of the GET that fetches the password policy.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Platform endpoints.
 */
public interface IPlatformService {
    String url_pwd_policy = "v5/pwd/policy";

    @GET(url_pwd_policy)
    Call<ResponseBody> getPwdPolicy();
}
