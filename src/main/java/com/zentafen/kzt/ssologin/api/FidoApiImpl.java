/*
 * Forwards FIDO registration, authentication and deregistration exchanges to IFidoService. Each
 * method passes its argument through unchanged: a login token, or a JsonObject the caller built.
 * The returned Call goes with a label to the shared RetrofitManager's parseResponse, which makes
 * the ResultBean. No request body is built or altered in this class.
 */
package com.zentafen.kzt.ssologin.api;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IFidoService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FidoApiImpl implements IFidoApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();
    /**
     * Fetched from the singleton during construction, so the manager must be ready before this
     * object exists.
     */
    private final IFidoService service = retrofitManager.getFidoService();

    @Override
    public ResultBean<String> getAuthRequest() {
        Call<ResponseBody> authRequest = service.getAuthRequest();
        return retrofitManager.parseResponse("getAuthRequest", authRequest);
    }

    @Override
    public ResultBean<String> authResponse(JsonObject request) {
        Call<ResponseBody> call = service.authResponse(request);
        return retrofitManager.parseResponse("authResponse", call);
    }

    @Override
    public ResultBean<String> deregRequest(JsonObject request) {
        Call<ResponseBody> call = service.deregRequest(request);
        return retrofitManager.parseResponse("deregRequest", call);
    }

    @Override
    public ResultBean<String> getRegRequest(String loginToken) {
        // The login token is the only input here, while the response-style methods take a
        // caller-built JsonObject instead.
        Call<ResponseBody> regRequest = service.getRegRequest(loginToken);
        return retrofitManager.parseResponse("getRegRequest", regRequest);
    }

    @Override
    public ResultBean<String> regResponse(JsonObject request) {
        Call<ResponseBody> call = service.regResponse(request);
        return retrofitManager.parseResponse("regResponse", call);
    }
}
