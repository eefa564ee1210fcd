/*
 * Public entry point that forwards to one LivenessSdk instance, captured in a static field when
 * the class loads. preDetect hands its arguments to LivenessSdk.preDetect. The two start methods
 * then read LivenessSdk's context and bizToken, check camera permission and tryAcquire, and open
 * the liveness activity, so starting without those fields set ends with ILLEGAL_PARAMETER through
 * onDetectFinish. reset clears the request state and the stored biz token, after which a start
 * fails until the token is set again. The remaining methods set callbacks, texts and options on
 * LivenessSdk, or read the version, log and file results.
 */
package com.megvii.meglive_pe_sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.meglive_pe_sdk.core.LivenessSdk;
import com.megvii.meglive_pe_sdk.listener.ImageCallBack;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallback;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallbackWithFile;
import com.megvii.meglive_pe_sdk.listener.MegLivePreCallback;
import com.megvii.meglive_pe_sdk.listener.MirrorImageCallBack;
import com.megvii.meglive_pe_sdk.result.LivenessFileResult;
import com.megvii.meglive_pe_sdk.util.EventLogger;
import com.megvii.meglive_pe_sdk.util.ExceptionUtils;
import com.megvii.meglive_pe_sdk.util.LivenessError;
import com.megvii.meglive_pe_sdk.util.LivenessFileReader;
import com.megvii.meglive_pe_sdk.util.Logger2;
import com.megvii.meglive_pe_sdk.util.ModelUtils;
import com.megvii.meglive_pe_sdk.util.Prefs;
import com.megvii.meglive_pe_sdk.util.TextConfig;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * 活体SDK管理类
 */
public class MegLivePrivateEngineManager {

    /**
     * Values accepted by setVerticalDetectionType; any other value is stored as 0.
     */
    public static final int DETECT_VERITICAL_FRONT = 0;
    public static final int DETECT_VERITICAL_KEEP = 1;
    public static final int DETECT_VERITICAL_DISABLE = 2;
    public static final int SDK_MODEL_NORMAL = 0;
    public static final int SDK_MODEL_COMPATIBILITY = 1;
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static MegLivePrivateEngineManager megLivePrivateEngineManager = new MegLivePrivateEngineManager();
    /**
     * Fetched once at class load; every method here reads and writes this same instance.
     */
    private static LivenessSdk livenessSdk = LivenessSdk.getInstance();

    private MegLivePrivateEngineManager() {
    }

    public static MegLivePrivateEngineManager getInstance() {
        return megLivePrivateEngineManager;
    }

    private void setImageCallBack(ImageCallBack imageCallBack) {
        livenessSdk.imageCallback = imageCallBack;
    }

    /**
     * 设置镜像图片回调
     *
     * @param imageCallBack 镜像图片回调
     */
    public void setMirrorImageCallBack(MirrorImageCallBack imageCallBack) {
        livenessSdk.mirrorImageCallback = imageCallBack;
    }

    /**
     * 初始化接口
     *
     * @param context           上下文对象
     * @param bizToken          本轮检测的bizToken
     * @param host              获取配置(authorization)接口的url
     * @param megLivePreCallback SDK内部的接口请求回调(authorization)
     */
    public void preDetect(Context context, String bizToken, String language, String host, String extra, String modelPath, HashMap<String, Object> param
            , MegLivePreCallback megLivePreCallback) {
        // All arguments are passed through to LivenessSdk unchanged.
        livenessSdk.preDetect(context, bizToken, language, host, extra, modelPath, param, megLivePreCallback);
    }

    public void preDetect(Context context, String bizToken, String language, String host, String modelPath, HashMap<String, Object> param
            , MegLivePreCallback megLivePreCallback) {
        // Same as the full overload, but with an empty extra string.
        livenessSdk.preDetect(context, bizToken, language, host, "", modelPath, param, megLivePreCallback);
    }

    /**
     * 开始活体检测
     *
     * @param detectCallback 回调
     */
    public void startDetect(MegLiveDetectCallback detectCallback) {
        try {
            // Cleared before the checks, so the flag starts false for this run.
            LivenessSdk.detecting = false;
            Logger2.log("launch sdk start=" + System.currentTimeMillis());
            // Stored first, before any check below can call onDetectFinish.
            livenessSdk.detectCallback = detectCallback;
            if (livenessSdk.context == null) {
                livenessSdk.onDetectFinish(LivenessError.ILLEGAL_PARAMETER.code,
                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "context"), null);
                return;
            }
            // An empty token, as left by reset, fails with "token" named in the message.
            if (TextUtils.isEmpty(livenessSdk.bizToken)) {
                livenessSdk.onDetectFinish(LivenessError.ILLEGAL_PARAMETER.code,
                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "token"), null);
                return;
            }
            if (!ModelUtils.hasCameraPermission(livenessSdk.context)) {
                // No description is passed for a missing camera permission.
                livenessSdk.onDetectFinish(LivenessError.NO_CAMERA_PERMISSION.code, null, null);
                return;
            }
            // When tryAcquire returns true, this method stops without calling onDetectFinish.
            if (livenessSdk.tryAcquire()) {
                return;
            }
            // Start time is taken just before the activity is launched.
            livenessSdk.createTime = System.currentTimeMillis();
            livenessSdk.startLivenessActivity();
        } catch (Throwable e) {
            // Any Throwable, including one from startLivenessActivity, is reported as
            // LIVENESS_UNKNOWN_ERROR with the stack trace as the description.
            livenessSdk.onDetectFinish(LivenessError.LIVENESS_UNKNOWN_ERROR.code, ExceptionUtils.getStackTraceString(e), "");
        }
    }

    /**
     * 开始活体检测，结果以文件形式返回
     *
     * @param detectCallback 回调
     */
    public void startDetectForLivenessFile(MegLiveDetectCallbackWithFile detectCallback) {
        // Same sequence as startDetect, but it stores the file callback, names "bizNo" in the
        // token error and leaves LivenessSdk.detecting untouched.
        try {
            Logger2.log("launch sdk start=" + System.currentTimeMillis());
            livenessSdk.detectCallbackWithFile = detectCallback;
            if (livenessSdk.context == null) {
                livenessSdk.onDetectFinish(LivenessError.ILLEGAL_PARAMETER.code,
                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "context"), null);
                return;
            }
            if (TextUtils.isEmpty(livenessSdk.bizToken)) {
                livenessSdk.onDetectFinish(LivenessError.ILLEGAL_PARAMETER.code,
                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "bizNo"), null);
                return;
            }
            if (!ModelUtils.hasCameraPermission(livenessSdk.context)) {
                livenessSdk.onDetectFinish(LivenessError.NO_CAMERA_PERMISSION.code, null, null);
                return;
            }
            if (livenessSdk.tryAcquire()) {
                return;
            }
            livenessSdk.createTime = System.currentTimeMillis();
            livenessSdk.startLivenessActivity();
        } catch (Throwable e) {
            livenessSdk.onDetectFinish(LivenessError.LIVENESS_UNKNOWN_ERROR.code, ExceptionUtils.getStackTraceString(e), "");
        }

    }

    /**
     * 设置检测界面的提示字符串
     *
     * @param type 提示类型
     * @param text 对应提示
     */
    public void setTextContent(String type, String text) {
        TextConfig.setText(type, text);
    }

    /**
     * 获取当前版本代码
     *
     * @return 当前版本代码
     */
    public String getVersion() {
        return LivenessSdk.getSdkName();
    }
    /**
     * 获取构建信息
     *
     * @return 构建信息
     */
    public String getBuildInfo() {
        return LivenessSdk.getSdkBuild();
    }

    /**
     * 获取bizNo
     *
     * @return bizNo
     */
    public String getBizNo() {
        // A new bizNo is generated on every call: seconds since the epoch, a comma, then a random
        // UUID. The value is also stored on livenessSdk.
        livenessSdk.bizNo = System.currentTimeMillis() / 1000L + "," + UUID.randomUUID().toString();
        Logger2.debug("bizNo", livenessSdk.bizNo);
        return livenessSdk.bizNo;
    }

    /**
     * 获取SDK的log
     *
     * @return 返回该轮检测的log
     */
    public String getSdkLog() {
        return LivenessSdk.takeSdkLog();
    }

    /**
     * 用户设置检测中的竖直方向检测
     *
     * @param type 竖直检测方式
     *             0――前置
     *             1――保持
     *             2――无
     *             其它值按0处理
     */
    public void setVerticalDetectionType(int type) {
        // Example: 5 or -1 is stored as 0, and 1 stays 1.
        if (type != 0 && type != 1 && type != 2) {
            livenessSdk.verticalCheckType = 0;
            return;
        }
        livenessSdk.verticalCheckType = type;
    }

    /**
     * 重置检测状态
     */
    public void reset() {
        try {
            // Both static flags are cleared along with the per-run strings, which become empty
            // rather than null.
            LivenessSdk.requestInFlight = false;
            LivenessSdk.detecting = false;
            livenessSdk.host = "";
            livenessSdk.extra = "";
            livenessSdk.language = "";
            livenessSdk.bizToken = "";
            EventLogger.clear();
            // The stored biz token is blanked too. If anything in this block throws, the remaining
            // steps are skipped and the error is only printed.
            Prefs.put(livenessSdk.context, "megvii_liveness_bizToken", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取活体各个动作的文件
     */
    public LivenessFileResult getLivenessFiles(String livenessToken, String actionList) {
        // livenessToken is used as a file path. The result is 2100 when the token is empty or the
        // file does not exist, and 2000 when actionList is empty.
        LivenessFileResult livenessFileResult;
        if (!TextUtils.isEmpty(livenessToken)) {
            if (!TextUtils.isEmpty(actionList)) {
                File file = new File(livenessToken);
                if (file.exists()) {
                    // Which actions are read, according to actionList, is left to
                    // LivenessFileReader.
                    livenessFileResult = LivenessFileReader.readLivenessFiles(file, actionList);
                } else {
                    livenessFileResult = new LivenessFileResult(2100);
                }
            } else {
                livenessFileResult = new LivenessFileResult(2000);
            }
        } else {
            livenessFileResult = new LivenessFileResult(2100);
        }
        return livenessFileResult;
    }
}
