/*
 * Sends certificate-helper messages (terminal certificate issue, revocation and update, logins,
 * SMS and picture codes, device and terminal registration) to native service module 5 through a
 * NativeAPI. getInstance stores that NativeAPI in a static field and returns one lazily created
 * instance, so it must be called before any other method. Each public method picks a MSG_CERTQXJ
 * type and may build a body of the form {"data":{...}}. request wraps the type and body in a
 * PkiRequest, calls requestSync synchronously and returns the PkiResponse.
 */
package koal.pkilib.api.service;

import android.text.TextUtils;
import android.util.Log;

import koal.pkilib.api.NativeAPI;
import koal.pkilib.api.PkiRequest;
import koal.pkilib.api.PkiResponse;
import koal.pkilib.api.enums.MSG_CERTQXJ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Fields certHelp service module messages
 */
public class CertHelpService {
    private static final String TAG = "CertHelpService";
    /**
     * Static, so it is shared by all callers and replaced on each getInstance call. It stays null
     * until the first call, and request then throws NullPointerException.
     */
    private static NativeAPI nativeApi;

    /**
     * Module id handed to requestSync; the other services in this package use 1, 2 and 3.
     */
    private final int CERTHELPER_SERVICE = 5;

    // private constructor for singleton pattern
    private CertHelpService() {
    }

    //get the single instance of service
    public static CertHelpService getInstance(NativeAPI api) {
        nativeApi = api;
        return CertHelpService.SingletonInstance.INSTANCE;
    }

    // singleton
    public static class SingletonInstance {
        /**
         * The holder class is initialized only on first access, so the instance is created on the
         * first getInstance call.
         */
        private static CertHelpService INSTANCE = new CertHelpService();

        private SingletonInstance() {
        }
    }

    /**
     * Request id and version are always 1. A null or empty json leaves the body unset, because
     * TextUtils.isEmpty covers both. resp is passed to requestSync, then requestSync's boolean
     * result is written as its success flag.
     */
    private PkiResponse request(int type, String json) {
        PkiRequest req = new PkiRequest();
        req.setReqid(1);
        req.setMsgType(type);
        req.setVersion(1);
        req.setExtend(-16776961L);
        if (!TextUtils.isEmpty(json)) {
            req.setJsonBody(json);
        }
        Log.d(TAG, "request: " + req.toString());
        PkiResponse resp = new PkiResponse();
        boolean rc = nativeApi.requestSync(CERTHELPER_SERVICE, req, resp);
        resp.setSuccess(rc);
        Log.d(TAG, "response: " + resp.toString());
        return resp;
    }

    //终端证书申请
    public boolean certIssue() {
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_ISSURECERT.getType(), null);
        return resp.isSuccess();
    }

    //终端证书作废
    public boolean certRevocation() {
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_INVOKECERT.getType(), null);
        return resp.isSuccess();
    }

    //终端证书更新
    public boolean certUpdate() {
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_UPDATECERT.getType(), null);
        return resp.isSuccess();
    }

    //获取图片验证码
    public String getVerifyImage(String phone) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // A JSONException is only printed. The request is still sent with whatever was built,
        // which at worst is {}.
        try {
            // org.json's put with a null value removes the key, so a null phone sends {"data":{}}.
            data.put("phone_num", phone);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_GETPICTURECODE.getType(), json.toString());
        // Returns the body rather than the success flag, so callers must inspect its content to
        // detect a failure.
        return resp.getJsonBody();
    }

    //用户名密码登录授权
    public boolean loginByPwd(String name, String pwd, String verify) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("user", name);
            data.put("pwd", pwd);
            data.put("pic_code", verify);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_USERPWDLOGIN.getType(), json.toString());
        return resp.isSuccess();
    }

    //手机号登录授权
    public boolean loginBySms(String phone, String sms) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("phone_num", phone);
            data.put("sms_code", sms);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_USERSMSLOGIN.getType(), json.toString());
        return resp.isSuccess();
    }

    //绑定设备
    public boolean registerDevice() {
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_REGISTEDEVICE.getType(), null);
        return resp.isSuccess();
    }

    //获取手机验证码
    public boolean sendSms(String phone) {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("is_third_app_login", "");
            // Concatenation turns a null phone into the text "null" rather than dropping the key
            // as the other methods do; the other three fields are fixed.
            data.put("phone_num", "" + phone);
            data.put("real_name", "");
            data.put("user_auth_type", "01");
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_GETSMSCODE.getType(), json.toString());
        return resp.isSuccess();
    }


    //终端注册
    public boolean terminalRegister() {
        PkiResponse resp = request(MSG_CERTQXJ.MSG_CERTQXJ_REGISTETERMINAL.getType(), null);
        return resp.isSuccess();
    }
}
