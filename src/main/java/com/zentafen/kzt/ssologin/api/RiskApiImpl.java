/*
 * Lists user risk entries page by page and submits the handling of a risk rule. Both go through
 * IRiskService, with each Call turned into a ResultBean by the shared RetrofitManager.
 */
package com.zentafen.kzt.ssologin.api;

import com.google.gson.JsonObject;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IRiskService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RiskApiImpl implements IRiskApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    private final IRiskService service = retrofitManager.getRiskService();

    @Override
    public ResultBean<String> getUserRiskList(int pageNo, int pageSize) {
        // pageNo and pageSize are forwarded as given; no range check is done here.
        Call<ResponseBody> userRiskList = service.getUserRiskList(pageNo, pageSize);
        return retrofitManager.parseResponse("getUserRiskList", userRiskList);
    }

    @Override
    public ResultBean<String> handleRisk(String ruleCode) {
        JsonObject request = new JsonObject();
        // The body is a flat object holding only ruleCode.
        request.addProperty("ruleCode", ruleCode);
        Call<ResponseBody> call = service.handleRisk(request);
        return retrofitManager.parseResponse("handleRisk", call);
    }
}
