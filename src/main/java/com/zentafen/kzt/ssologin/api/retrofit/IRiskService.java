/*
 * Retrofit declarations for listing a user's risks page by page and for handling one risk. Both
 * paths are relative to the risk base URL.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Risk service endpoints; the base URL already ends in v5/id-risk/.
 */
public interface IRiskService {
    String url_user_risk_list = "user/risk/list";
    String url_handle_risk = "user/risk/handle";

    @GET(url_user_risk_list)
    Call<ResponseBody> getUserRiskList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * This takes a JsonObject body, while IRiskApi.handleRisk takes only a rule code.
     */
    @POST(url_handle_risk)
    Call<ResponseBody> handleRisk(@Body JsonObject jsonObject);
}
