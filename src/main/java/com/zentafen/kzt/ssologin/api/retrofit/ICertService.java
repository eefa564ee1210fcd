/*
 * Retrofit declarations of the certificate endpoints. The subject id fills the {subjectId} path
 * segment, and the request travels as a JSON body.
 */
package com.zentafen.kzt.ssologin.api.retrofit;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Certificate centre endpoints, keyed by the certificate subject.
 */
public interface ICertService {
    /**
     * These are relative paths, resolved against the Retrofit base URL.
     */
    String url_issue = "v5/cert/{subjectId}/issue";
    String url_revoke = "v5/cert/{subjectId}/revoke";

    @POST(url_issue)
    Call<ResponseBody> issueCert(@Path("subjectId") String subjectId, @Body JsonObject jsonObject);

    @POST(url_revoke)
    Call<ResponseBody> revokeCert(@Path("subjectId") String subjectId, @Body JsonObject jsonObject);
}
