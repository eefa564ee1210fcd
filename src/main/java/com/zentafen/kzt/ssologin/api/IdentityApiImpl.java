/*
 * Implements the identity operations by building a JSON body, or passing plain arguments, to
 * IIdentityService. Each returned Call is turned into a ResultBean by the shared RetrofitManager's
 * parseResponse, labelled with the method name. The password methods encrypt each password with
 * SMEncryptUtil.encryptWithSM4, given the user id, and tag the body with pwdEncrypt SM4. The
 * report methods serialize each list element into a JsonArray, activation uses the bean's own
 * toJson, and the two sso81t methods share one body shape.
 */
package com.zentafen.kzt.ssologin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.sm.SMEncryptUtil;
import com.zentafen.kzt.ssologin.api.retrofit.IIdentityService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.ActivationProcessBean;
import com.zentafen.kzt.ssologin.bean.ReportDynamicBean;
import com.zentafen.kzt.ssologin.bean.ReportStaticBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class IdentityApiImpl implements IIdentityApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();

    private final IIdentityService service = retrofitManager.getIdentityService();


    @Override
    public ResultBean<String> changePwd(String userId, String oldPwd, String newPwd) {
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        // Each password goes through encryptWithSM4 with userId as the first argument, and only
        // that output is put in the body; userId itself is sent as given.
        request.addProperty("oldPwd", SMEncryptUtil.encryptWithSM4(userId, oldPwd));
        request.addProperty("newPwd", SMEncryptUtil.encryptWithSM4(userId, newPwd));
        // The literal SM4 labels how oldPwd and newPwd were produced and has to stay in step with
        // the encryptWithSM4 calls above.
        request.addProperty("pwdEncrypt", "SM4");
        Call<ResponseBody> call = service.changePwd(request);
        return retrofitManager.parseResponse("changePwd", call);
    }

    @Override
    public ResultBean<String> setPwd(String userId, String newPwd) {
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        // Same encryption as changePwd but with no old password, so the body holds only userId,
        // newPwd and pwdEncrypt.
        request.addProperty("newPwd", SMEncryptUtil.encryptWithSM4(userId, newPwd));
        request.addProperty("pwdEncrypt", "SM4");
        Call<ResponseBody> call = service.setPwd(request);
        return retrofitManager.parseResponse("setPwd", call);
    }

    @Override
    public ResultBean<String> reportDynamic(List<ReportDynamicBean> reportDynamicBean) {
        JsonArray array = new JsonArray();
        // A null list throws NullPointerException at this loop, and an empty list sends []. For
        // example, two beans become a two-element array of their GsonUtils JSON objects.
        for (ReportDynamicBean bean : reportDynamicBean) {
            array.add(GsonUtils.toJsonObj(bean));
        }
        Call<ResponseBody> call = service.reportDynamic(array);
        return retrofitManager.parseResponse("reportDynamic", call);
    }

    @Override
    public ResultBean<String> reportStatic(List<ReportStaticBean> reportStaticBeanList) {
        JsonArray array = new JsonArray();
        // Mirrors reportDynamic for static report beans; array order follows list order.
        for (ReportStaticBean bean : reportStaticBeanList) {
            array.add(GsonUtils.toJsonObj(bean));
        }
        Call<ResponseBody> call = service.reportStatic(array);
        return retrofitManager.parseResponse("reportStatic", call);
    }

    @Override
    public ResultBean<String> getFlowStatus(String flowType) {
        Call<ResponseBody> flowStatus = service.getFlowStatus(flowType);
        return retrofitManager.parseResponse("getFlowStatus", flowStatus);
    }

    @Override
    public ResultBean<String> activationProcess(ActivationProcessBean activationProcessBean) {
        // The bean produces its own JSON via toJson rather than GsonUtils, so the fields sent are
        // whatever that method emits.
        JsonObject object = activationProcessBean.toJson();
        Call<ResponseBody> call = service.activationProcess(object);
        return retrofitManager.parseResponse("activationProcess", call);
    }

    @Override
    public ResultBean<String> activationCommit(String sessionId) {
        Call<ResponseBody> call = service.activationCommit(sessionId);
        return retrofitManager.parseResponse("activationCommit", call);
    }

    @Override
    public ResultBean<String> sendSms(String mobile) {
        Call<ResponseBody> call = service.sendSms(mobile);
        return retrofitManager.parseResponse("sendSms", call);
    }

    @Override
    public ResultBean<String> queryDeviceList(String userId) {
        Call<ResponseBody> call = service.queryDeviceList(userId);
        return retrofitManager.parseResponse("queryDeviceList", call);
    }

    @Override
    public ResultBean<String> removeDevice(String userId, String deviceId) {
        Call<ResponseBody> call = service.removeDevice(userId, deviceId);
        return retrofitManager.parseResponse("removeDevice", call);
    }

    @Override
    public ResultBean<String> checkVersion(String userId, int versionCode) {
        Call<ResponseBody> call = service.checkVersion(userId, versionCode);
        return retrofitManager.parseResponse("checkVersion", call);
    }

    @Override
    public ResultBean<String> sso81tbind(String name, String personId, String face) {
        JsonObject object = new JsonObject();
        // Arguments are renamed in the body: name becomes displayName and personId becomes
        // idCardNo, while face keeps its key.
        object.addProperty("displayName", name);
        object.addProperty("idCardNo", personId);
        object.addProperty("face", face);
        Call<ResponseBody> call = service.sso81tbind(object);
        return retrofitManager.parseResponse("sso81tbind", call);
    }

    @Override
    public ResultBean<String> sso81tRegister(String name, String personId, String face) {
        // Builds the same three-key body as sso81tbind; only the service method and the label
        // differ.
        JsonObject object = new JsonObject();
        object.addProperty("displayName", name);
        object.addProperty("idCardNo", personId);
        object.addProperty("face", face);
        Call<ResponseBody> call = service.sso81tRegister(object);
        return retrofitManager.parseResponse("sso81tRegister", call);
    }

}
