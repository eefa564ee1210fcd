/*
 * Fetches the password policy with a parameterless IPlatformService call and returns the
 * ResultBean that the shared RetrofitManager's parseResponse makes of it, under the label
 * getPwdPolicy.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IPlatformService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PlatformApiImpl implements IPlatformApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    private final IPlatformService service = retrofitManager.getPlatformService();

    @Override
    public ResultBean<String> getPwdPolicy() {
        Call<ResponseBody> call = service.getPwdPolicy();
        return retrofitManager.parseResponse("getPwdPolicy", call);
    }
}
