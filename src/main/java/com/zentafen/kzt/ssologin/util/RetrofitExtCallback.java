/*
 * Adapts a Retrofit callback on a raw ResponseBody into a KztCallback that receives a ResultBean
 * holding the body text. HTTP error statuses still arrive through onSuccess, with the status as
 * the code. onFail is therefore reserved for transport failures and body read errors, both
 * reported with code -1.
 */
package com.zentafen.kzt.ssologin.util;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit异步请求回调
 */
public class RetrofitExtCallback implements Callback<ResponseBody> {
    private final KztCallback<ResultBean<String>> callback;
    public RetrofitExtCallback(KztCallback<ResultBean<String>> callback) {
            this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResultBean<String> responseBean = new ResultBean<>();
        try {
            // Example: a 200 gives code 0 and the body as resultObj, while a 404 gives code 404
            // and the error body text as error. A missing body becomes an empty string.
            if (response.isSuccessful()) {
                responseBean.setCode("0");
                responseBean.setResultObj(response.body() != null ? response.body().string() : "");
            } else {
                responseBean.setCode(response.code()+"");
                responseBean.setError(response.errorBody() != null ? response.errorBody().string() : "");
            }
            callback.onSuccess(responseBean);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFail("-1",e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        callback.onFail("-1",t.getMessage());
    }
}
