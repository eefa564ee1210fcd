/*
 * Sends device-management messages to native service module 3: listing devices, applications and
 * containers, creating and deleting them, PIN and device authentication, and exporting
 * certificates and public keys. As in the other services here, getInstance stores a static
 * NativeAPI and returns one lazily built instance, so it must be called first. Most methods
 * hand-assemble a flat JSON body with StringBuilder from Common's static fields and fixed
 * literals, then pass it with a MSG_DEVICE type to request. getCertList and getDevices send no
 * body. Values are appended without escaping, and a null field in Common is written as the text
 * null inside quotes.
 */
package koal.pkilib.api.service;

import android.text.TextUtils;
import android.util.Log;

import koal.pkilib.api.Common;
import koal.pkilib.api.NativeAPI;
import koal.pkilib.api.PkiRequest;
import koal.pkilib.api.PkiResponse;
import koal.pkilib.api.enums.MSG_DEVICE;

/**
 * @Fields dev service module messages
 */
public class DeviceService {
    private static final String TAG = "DeviceService";
    private static NativeAPI nativeApi;

    /**
     * Module id passed to requestSync for every message of this class.
     */
    public static final int DEV_SERVICE = 3;

    // private constructor for singleton pattern
    private DeviceService() {
    }

    //get the single instance of service
    public static DeviceService getInstance(NativeAPI api) {
        nativeApi = api;
        return SingletonInstance.INSTANCE;
    }

    // singleton
    public static class SingletonInstance {
        /**
         * Created when the holder class is first touched, which is the first getInstance call.
         */
        private static DeviceService INSTANCE = new DeviceService();

        private SingletonInstance() {
        }
    }

    /**
     * Uses the same wrapper as the other services: request id and version are 1, a body is
     * attached only when json is non-empty, and success is taken from requestSync's return value.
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
        boolean rc = nativeApi.requestSync(DEV_SERVICE, req, resp);
        resp.setSuccess(rc);
        Log.d(TAG, "response: " + resp.toString());
        return resp;
    }

    //容器类型获取
    public PkiResponse containerType(){
        // Entry traces go to Log.e, while request logs at debug level. With Common.devId "D1" the
        // body is {"devID":"D1","appName":"app","containerName":"RAT"}.
        Log.e(TAG,"containerType entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append("app").append("\",")
                .append("\"containerName\":\"").append("RAT").append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETCONTAINERTYPE.getType(),body.toString());
        return resp;
    }

    //创建容器应用 ，参数：{"devID":设备ID,"appName":应用名称,"admin":{"PIN":管理员口令,"maxRetryCount":"10"},"user":{"PIN":用户口令,"maxRetryCount":"10"},"fileRight":"1"}
    public PkiResponse createApp(){
        Log.e(TAG,"createApp entering...");
        StringBuilder body = new StringBuilder();
        // Application "app" gets fixed admin and user PINs, each with maxRetryCount "10", and
        // fileRight "1". Every number is sent as a quoted string.
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append("app").append("\",")
                .append("\"admin\":")
                .append("{\"PIN\":\"").append("admin").append("\",")
                .append("\"maxRetryCount\":\"").append("10").append("\"},")
                .append("\"user\":")
                .append("{\"PIN\":\"").append("123456").append("\",")
                .append("\"maxRetryCount\":\"").append("10").append("\"},")
                .append("\"fileRight\":\"").append("1").append("\"")
                .append("}")
        ;
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_CREATEAPP.getType(),body.toString());
        return resp;
    }

    //创建容器
    public PkiResponse createContainer(){
        Log.e(TAG,"createContainer entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append("app").append("\",")
                .append("\"containerName\":\"").append("RAT").append("\"")
                .append("}");
        // Sends the same body as containerType and delContainer, using the literal names "app" and
        // "RAT" rather than Common.appId and Common.conId.
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_CREATECONTAINER.getType(),body.toString());
        return resp;
    }

    //删除应用
    public PkiResponse delApp(){
        Log.e(TAG,"delApp entering...");
            StringBuilder body = new StringBuilder();
            // Names the literal application "app", not Common.appId.
            body.append("{")
                    .append("\"devID\":\"").append(Common.devId).append("\",")
                    .append("\"appName\":\"").append("app").append("\"")
                    .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_DELAPP.getType(),body.toString());
        return resp;
    }

    //删除容器
    public PkiResponse delContainer(){
        Log.e(TAG,"delContainer entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append("app").append("\",")
                .append("\"containerName\":\"").append("RAT").append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_DELCONTAINER.getType(),body.toString());
        return resp;
    }

    //设备认证
    public PkiResponse devAuth(){
        Log.e(TAG,"devAuth entering...");
        StringBuilder body = new StringBuilder();
        // authData is a fixed literal, and the caller supplies nothing.
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"authData\":\"").append("MTIzNDU2NzgxMjM0NTY3OA==").append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_DEVAUTH.getType(),body.toString());
        return resp;
    }

    //获取设备信息
    public PkiResponse deviceInfo(){
        Log.e(TAG,"deviceInfo entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETDEVINFO.getType(),body.toString());
        return resp;
    }

    //导出证书
    public PkiResponse exportCert(int sign){
        Log.e(TAG,"exportCert entering...");
        StringBuilder body = new StringBuilder();
        // Addresses the container selected in Common (appId, conId), unlike the methods above that
        // use "app" and "RAT". sign is written inside quotes, so 1 becomes "signFlag":"1".
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append(Common.appId).append("\",")
                .append("\"containerName\":\"").append(Common.conId).append("\",")
                .append("\"signFlag\":\"").append(sign).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_EXPORTCERTIFICATE.getType(),body.toString());
        return resp;
    }

    //导出公钥
    public PkiResponse exportPublicKey(int sign){
        Log.e(TAG,"exportPublicKey entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append(Common.appId).append("\",")
                .append("\"containerName\":\"").append(Common.conId).append("\",")
                .append("\"signFlag\":\"").append(sign).append("\"")
                .append("}");
        // The body is identical to exportCert's; only the message type differs.
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_EXPORTPUBLICKEY.getType(),body.toString());
        return resp;
    }

    //获取应用列表
    public PkiResponse getAppList(){
        Log.e(TAG,"getAppList entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETAPPLIST.getType(),body.toString());
        return resp;
    }

    //获取证书列表
    public PkiResponse getCertList(){
        Log.e(TAG,"getCertList entering...");
        // No body is sent: TextUtils.isEmpty(null) is true, so the request carries only its header
        // fields.
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETALLCERT.getType(),null);
        return resp;
    }

    //获取容器列表
    public PkiResponse getContainers(){
        Log.e(TAG,"getContainers entering...");
        StringBuilder body = new StringBuilder();
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append(Common.appId).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETCONTAINERS.getType(),body.toString());
        return resp;
    }

    //获取设备列表
    public PkiResponse getDevices(){
        Log.e(TAG,"getDevices entering...");
        // Also sent without a body, so it does not depend on Common.devId.
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETDEVICES.getType(),null);
        return resp;
    }

    //获取PIN码属性
    public PkiResponse getPIN(){
        Log.e(TAG,"getPIN entering...");
        StringBuilder body = new StringBuilder();
        // Uses the same PINType "1" as verifyPIN. appName here is the literal "app", but verifyPIN
        // uses Common.appId.
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append("app").append("\",")
                .append("\"PINType\":\"").append("1").append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_GETPININFO.getType(),body.toString());
        return resp;
    }

    //加密卡设备标签设置
    public PkiResponse setDevLable(String lable){
        Log.e(TAG,"setDevLable entering...");
        StringBuilder body = new StringBuilder();
        // lable is inserted as-is, so it must not contain a double quote or backslash if the body
        // is to stay valid JSON. A null lable becomes "null".
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"lable\":\"").append(lable).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_SETDEVLABLE.getType(),body.toString());
        return resp;
    }

    //验证PIN码
    public PkiResponse verifyPIN(){
        Log.e(TAG,"verifyPIN entering...");
        StringBuilder body = new StringBuilder();
        // Reads devId, appId and pin from Common at call time, so they must be set before this is
        // called.
        body.append("{")
                .append("\"devID\":\"").append(Common.devId).append("\",")
                .append("\"appName\":\"").append(Common.appId).append("\",")
                .append("\"PINType\":\"").append("1").append("\",")
                .append("\"PIN\":\"").append(Common.pin).append("\"")
                .append("}");
        PkiResponse resp = request(MSG_DEVICE.MSG_DEVICE_VERIFYPIN.getType(),body.toString());
        return resp;
    }
}
