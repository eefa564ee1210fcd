/*
 * Uploads a risk log bean and fetches business data. Arguments are forwarded unchanged to
 * IStrategyService, and each Call is turned into a ResultBean by the shared RetrofitManager's
 * parseResponse.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IStrategyService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.RiskUploadLogBean;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class StrategyApiImpl implements IStrategyApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    private final IStrategyService service = retrofitManager.getStrategyService();

    @Override
    public ResultBean<String> uploadLog(RiskUploadLogBean riskUploadLogBean) {
        // The bean is handed to the service as is, without the GsonUtils conversion CertImpl
        // applies to its beans.
        Call<ResponseBody> call = service.uploadLog(riskUploadLogBean);
        return retrofitManager.parseResponse("uploadLog", call);
    }

    @Override
    public ResultBean<String> getBizData(String bizType, String bizKey, long signTime, String cert) {
        // signTime is a long and is passed straight through with bizType, bizKey and cert.
        Call<ResponseBody> bizData = service.getBizData(bizType, bizKey, signTime, cert);
        return retrofitManager.parseResponse("getBizData", bizData);
    }
}
