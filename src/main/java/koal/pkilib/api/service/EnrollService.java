/*
 * Forwards key-pair generation, P10 creation and PFX import messages to native service module 1.
 * Each public method passes the caller's JSON string through unchanged with its MSG_ENROLL type.
 * getInstance stores a static NativeAPI shared by all callers and must be called first. request
 * wraps the body in a PkiRequest with request id and version 1 before calling requestSync.
 */
package koal.pkilib.api.service;

import android.text.TextUtils;
import android.util.Log;

import koal.pkilib.api.NativeAPI;
import koal.pkilib.api.PkiRequest;
import koal.pkilib.api.PkiResponse;
import koal.pkilib.api.enums.MSG_ENROLL;

/**
 * @Fields enroll service module messages
 */
public class EnrollService {
    private static final String TAG = "EnrollService";
    private static NativeAPI nativeApi;

    public static final int ENROLL_SERVICE = 1;

    // private constructor for singleton pattern
    private EnrollService() {
    }

    //get the single instance of service
    public static EnrollService getInstance(NativeAPI api) {
        nativeApi = api;
        return SingletonInstance.INSTANCE;
    }

    // singleton
    public static class SingletonInstance {
        private static EnrollService INSTANCE = new EnrollService();

        private SingletonInstance() {
        }
    }

    /**
     * A null or empty json sends the message with no body. The boolean from requestSync becomes
     * the response's success flag.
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
        boolean rc = nativeApi.requestSync(ENROLL_SERVICE, req, resp);
        resp.setSuccess(rc);
        Log.d(TAG, "response: " + resp.toString());
        return resp;
    }

    //生成密钥对
    public PkiResponse genKeypair(String json) {
        Log.e(TAG, "genKeypair entering...");
        // The JSON is not checked here; the native module reads its fields.
        PkiResponse resp = request(MSG_ENROLL.MSG_ENROLL_KEYPAIR.getType(), json);
        return resp;
    }

    //导入文件pfx证书到加密卡
    public PkiResponse importPfxCert_ex(String json) {
        Log.e(TAG, "importPfxCert_ex entering...");
        PkiResponse resp = request(MSG_ENROLL.MSG_ENROLL_IMPORTPFX2SKFILE.getType(), json);
        return resp;
    }

    //生成P10
    public PkiResponse makeP10(String json) {
        Log.e(TAG, "makeP10 entering...");
        PkiResponse resp = request(MSG_ENROLL.MSG_ENROLL_MKP10.getType(), json);
        return resp;
    }
}
