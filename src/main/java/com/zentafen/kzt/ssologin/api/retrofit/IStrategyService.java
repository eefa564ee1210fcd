/*
 * Retrofit declarations for uploading a risk log bean as a body and for fetching business data by
 * query parameters.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Strategy service endpoints.
 */
public interface IStrategyService {
    String url_upload_log = "v5/log/upload";
    String url_biz_data = "v5/biz-data";

    @POST(url_upload_log)
    Call<ResponseBody> uploadLog(@Body RiskUploadLogBean riskUploadLogBean);

    /**
     * bizType, bizKey, version and platform all travel as query parameters, and version is a long.
     */
    @GET(url_biz_data)
    Call<ResponseBody> getBizData(@Query("bizType") String bizType, @Query("bizKey") String bizKey,
                                  @Query("version") long version, @Query("platform") String platform);
}
