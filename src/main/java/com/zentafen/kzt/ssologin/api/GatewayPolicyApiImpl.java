/*
 * Fetches the gateway's client policy through the shared RetrofitManager and returns the text only
 * when the parsed result is a success.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IGatewayPolicyService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;

/**
 * Fetches the gateway's client policy; the result value is the policy text.
 */
public class GatewayPolicyApiImpl implements GatewayPolicyApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    /**
     * This field is built from retrofitManager, so it must stay declared after it, because field
     * initializers run in order.
     */
    private final IGatewayPolicyService service = retrofitManager.getGatewayPolicyService();

    @Override
    public String getPolicy() {
        // The string names the call for parseResponse. Any failed result becomes null, so the
        // caller cannot see why it failed.
        ResultBean<String> resultBean = retrofitManager.parseResponse("getPolicy", service.getPolicy());
        return resultBean.isSuccess() ? resultBean.getResultObj() : null;
    }
}
