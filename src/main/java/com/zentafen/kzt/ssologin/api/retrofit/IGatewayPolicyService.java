package com.zentafen.kzt.ssologin.api.retrofit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Gateway endpoint for the client policy; relative to the gateway URL itself.
 */
public interface IGatewayPolicyService {
    String url_client_policy = "api/gateway/v1/client/policy";

    @GET(url_client_policy)
    Call<ResponseBody> getPolicy();
}
