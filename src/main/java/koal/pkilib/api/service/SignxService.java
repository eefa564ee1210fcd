/*
 * Forwards raw and p7 signing and verification, digital envelope encryption and decryption, and
 * certificate parsing to native service module 2. Each public method logs its entry, then passes
 * the caller's JSON unchanged, with one MSG_SIGNX type, to request. request builds a PkiRequest
 * with request id and version 1, calls requestSync synchronously and records its boolean result as
 * the success flag. getInstance must be called before use, because it sets the static NativeAPI
 * that all callers share.
 */
package koal.pkilib.api.service;

import android.text.TextUtils;
import android.util.Log;

import koal.pkilib.api.NativeAPI;
import koal.pkilib.api.PkiRequest;
import koal.pkilib.api.PkiResponse;
import koal.pkilib.api.enums.MSG_SIGNX;

/**
 * @Fields signx service module messages
 */
public class SignxService {
    private static final String TAG = "SignxService";
    /**
     * Static and replaced on every getInstance call, so all callers use the api passed last. It
     * stays null until the first call.
     */
    private static NativeAPI nativeApi;

    public static final int SIGNX_SERVICE = 2;

    // private constructor for singleton pattern
    private SignxService() {
    }

    //get the single instance of service
    public static SignxService getInstance(NativeAPI api) {
        nativeApi = api;
        return SingletonInstance.INSTANCE;
    }

    // singleton
    public static class SingletonInstance {
        private static SignxService INSTANCE = new SignxService();

        private SingletonInstance() {
        }
    }

    /**
     * A body is attached only when json is non-empty. resp is passed to requestSync and then gets
     * requestSync's return value as its success flag.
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
        boolean rc = nativeApi.requestSync(SIGNX_SERVICE, req, resp);
        resp.setSuccess(rc);
        Log.d(TAG, "response: " + resp.toString());
        return resp;
    }

    //数字信封解密
    public PkiResponse envelopeDecrypt(String json) {
        Log.e(TAG, "envelopeDecrypt entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_ENVELOPEDEC.getType(), json);
        return resp;
    }

    //数字信封加密
    public PkiResponse envelopeEncrypt(String json) {
        Log.e(TAG, "envelopeEncrypt entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_ENVELOPEENC.getType(), json);
        return resp;
    }

    //解析证书
    public PkiResponse parseCert(String json) {
        Log.e(TAG, "parseCert entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_PARSECERT.getType(), json);
        return resp;
    }

    //原文签名
    public PkiResponse signData(String json) {
        Log.e(TAG, "signData entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_SIGNDATA.getType(), json);
        return resp;
    }

    //p7签名
    public PkiResponse signMessage(String json) {
        Log.e(TAG, "signMessage entering...");
        // signMessage and verifyMessage use the p7 message types, while signData and verifySign
        // use the plain ones. The body format is left to the caller.
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_SIGNP7.getType(), json);
        return resp;
    }

    //p7验签
    public PkiResponse verifyMessage(String json) {
        Log.e(TAG, "verifyMessage entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_VERIFYSIGNP7.getType(), json);
        return resp;
    }

    //验签
    public PkiResponse verifySign(String json) {
        Log.e(TAG, "verifySign entering...");
        PkiResponse resp = request(MSG_SIGNX.MSG_SIGNX_VERIFYSIGN.getType(), json);
        return resp;
    }

}
