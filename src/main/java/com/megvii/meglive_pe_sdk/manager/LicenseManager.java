/*
 * Fetches a license and liveness configuration from a server, installs them and reports the
 * outcome through LivenessSdk. requestLicenseAndConfig first checks the host, the network and the
 * device. It then builds an encoded JSON request with generateRequestData and posts it with
 * HttpClient. The anonymous AuthConfigCallback either decodes the answer with the per-request
 * deviceKey, stores the config, sets the license and checks its expiry, or maps the failure to a
 * LivenessError. The hosts, bizToken and advancedOption are kept in fields, so a failed call on
 * the primary host can re-enter requestLicenseAndConfig once on the backup host, steered by
 * hostIndex.
 */
package com.megvii.meglive_pe_sdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.meglive.pe.liveness.lib.api.DeltaCodec;
import com.megvii.meglive.pe.liveness.lib.api.LivenessLicense;
import com.megvii.meglive_pe_sdk.common.EventTracker;
import com.megvii.meglive_pe_sdk.core.AuthRequestHelper;
import com.megvii.meglive_pe_sdk.core.LivenessEngine;
import com.megvii.meglive_pe_sdk.core.LivenessSdk;
import com.megvii.meglive_pe_sdk.listener.AuthConfigCallback;
import com.megvii.meglive_pe_sdk.network.HttpClient;
import com.megvii.meglive_pe_sdk.network.NetworkUtils;
import com.megvii.meglive_pe_sdk.util.DeviceInfoUtils;
import com.megvii.meglive_pe_sdk.util.DeviceUtils2;
import com.megvii.meglive_pe_sdk.util.EventLogger;
import com.megvii.meglive_pe_sdk.util.LivenessError;
import com.megvii.meglive_pe_sdk.util.Logger2;
import com.megvii.meglive_pe_sdk.util.ModelUtils;
import com.megvii.meglive_pe_sdk.util.Prefs;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseManager {
    private static LicenseManager instance;
    /**
     * Only the application context is kept, taken in the constructor, so the shared instance holds
     * no reference to the caller's own context.
     */
    private Context context;
    private LivenessEngine livenessEngine;

    /**
     * 1 selects primaryHost and 2 selects backupHost. It is set to 2 on the first failure before
     * the retry, so the retry itself cannot trigger another retry.
     */
    private int hostIndex;
    private AuthRequestHelper authRequestHelper;
    private String primaryHost;
    private String backupHost;
    private String bizToken;
    private String advancedOption;
    /**
     * Random hex key made on each request. It is sent as "key" and later used to decode the
     * response, so the field must still hold the same value when the answer arrives.
     */
    private String deviceKey;
    /**
     * Video key from the last successful response, or a random hex string when the response
     * carried an empty one; it stays empty until then.
     */
    public String videoKey = "";

    private LicenseManager(final Context context) {
        this.context = context.getApplicationContext();
        // A new instance starts on the primary host.
        hostIndex = 1;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized LicenseManager getInstance(final Context context) {
        if (instance == null) {
            instance = new LicenseManager(context);
        }
        return instance;
    }

    /**
     * 构造授权请求数据
     *
     * @param pPlatformInfoStr 授权包密文
     * @return 请求数据/null
     */
    private String generateRequestData(int updateLicense, String pPlatformInfoStr, String bizToken, String advancedOption) {
        // Builds the JSON body, encodes its bytes with DeltaCodec and returns them as single-line
        // Base64 (NO_WRAP inserts no line breaks). Only a JSONException leads to the null return,
        // which the caller reports as request_data_is_null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz_token", bizToken);
            jsonObject.put("auth_msg", pPlatformInfoStr);
            jsonObject.put("version", "MegLive-PE 3.0.1A");


            jsonObject.put("bundle_id", context.getPackageName());
            // deviceKey must already be set here; requestLicenseAndConfig assigns it before
            // calling this method.
            jsonObject.put("key", deviceKey);
            // Carries the 0/1 flag that requestLicenseAndConfig derives from the cached expiry.
            jsonObject.put("is_update_license", updateLicense);
            jsonObject.put("os", "android");

            JSONObject mobileJson = new JSONObject();
            mobileJson.put("version", Build.MODEL);
            mobileJson.put("model", Build.VERSION.RELEASE);
            jsonObject.put("model", mobileJson);

            // A previously stored config string is sent back as a nested JSON object. An empty one
            // is left out, and a stored string that is not valid JSON ends in the null return.
            String config = (String) Prefs.get(context, "pre_config", "");
            if (!TextUtils.isEmpty(config)) {
                jsonObject.put("config", new JSONObject(config));
            }
            if (!TextUtils.isEmpty(advancedOption)) {
                jsonObject.put("advanced_option", advancedOption);
            }
            String enData = Base64.encodeToString(
                    DeltaCodec.encodeJson(jsonObject.toString().getBytes()), Base64.NO_WRAP);

            Logger2.info("generateRequestData enData", enData);
            return enData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Used when the server could not be used. With 0, meaning the cached expiry was positive when
     * the request was built, the run still finishes as LIVENESS_FINISH. Otherwise the error's code
     * and message go to onPreFinish.
     */
    private static void handleResult(int is_update_license_online, LivenessError error) {
        if (is_update_license_online == 0) {
            LivenessError errorNew = LivenessError.LIVENESS_FINISH;
            LivenessSdk.getInstance().finishWithResult(errorNew);
        } else {
            notifyError(error.code, error.message);
        }
    }

    /**
     * Reports through onPreFinish, while the overload below ends the run through finishWithResult.
     */
    private static void notifyError(int errorNum, String error) {
        LivenessSdk.getInstance().onPreFinish(errorNum, error);
    }

    private static void notifyError(LivenessError error) {
        LivenessSdk.getInstance().finishWithResult(error);
    }

    /**
     * Starts one license and config request. The outcome goes to LivenessSdk either directly from
     * an early check or later from the HttpClient callback.
     */
    public final void requestLicenseAndConfig(final String bizToken, final String primaryUrl, final String backUpUrl, final String advancedOption) {
        String Tag = "liveness-sdk";
        EventTracker.init(Tag);

        // Logged before any check, so even a call that fails the host check leaves a start event.
        EventLogger.addEvent(EventTracker.createEvent("start_get_license_and_config", bizToken, -1));
        this.primaryHost = primaryUrl;
        this.backupHost = backUpUrl;
        // kept for a retry on the backup host
        this.bizToken = bizToken;
        this.advancedOption = advancedOption;
        String host;
        // On the backup retry hostIndex is already 2, so backUpUrl is chosen even though both URLs
        // are passed in again.
        if (hostIndex == 1) {
            host = primaryUrl;
        } else {
            host = backUpUrl;
        }
        // Regenerated on every call, including the retry, and always before generateRequestData
        // reads it.
        this.deviceKey = ModelUtils.randomHexString();
        this.livenessEngine = new LivenessEngine();
        this.authRequestHelper = new AuthRequestHelper();

        // An empty chosen host is reported through onPreFinish, not through finishWithResult.
        if (TextUtils.isEmpty(host)) {
            notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                    String.format(LivenessError.ILLEGAL_PARAMETER.message, "host"));
            return;
        }
        // The connectivity check only runs below API level R; on R and above the request is sent
        // without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // 网络无连接
                LivenessError error = LivenessError.NETWORK_ERROR;
                LivenessSdk.getInstance().finishWithResult(error);
                return;
            }
        }

        // The license library is initialised before the device support query.
        LivenessLicense.init();
        if (!LivenessLicense.isDeviceSupported()) {
            // 手机版本不支持检测
            LivenessError error = LivenessError.MOBILE_PHONE_NOT_SUPPORT;
            LivenessSdk.getInstance().finishWithResult(error);
            return;
        }

        int updateLicense;
        // A positive cached expiry gives updateLicense 0, and zero or negative gives 1. The value
        // later decides in handleResult whether a failed request still finishes as
        // LIVENESS_FINISH.
        long expireTime = ModelUtils.getCacheExpire(context);
        if (expireTime > 0) {
            updateLicense = 0;
        } else {
            updateLicense = 1;
        }
        Logger2.debug("UpdateLicense:", String.valueOf(updateLicense));

        String pPlatformInfo;
        String uid = UUID.randomUUID().toString();
        // A fresh UUID goes into the auth message on each request, together with the device info.
        pPlatformInfo = LivenessEngine.buildAuthMsg(uid, "MegLiveStill 3.0.0A", DeviceInfoUtils.getDeviceInfo(context));
        String requestData = generateRequestData(updateLicense, pPlatformInfo, bizToken, advancedOption);

        if (requestData != null) {
            int is_update_license_online = updateLicense;
            HttpClient.getInstance().requestAuthConfig(context, host, bizToken, requestData, new AuthConfigCallback() {
                @Override
                public void onFailure(int code, byte[] bytes) {
                    Logger2.debug(" preDetect Auth-Config:", "onFailure:" + code);
                    try {
                        // The body is parsed here only to log the server's error field. A body
                        // that is not JSON is printed, and handling continues below.
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        Logger2.debug("preDetect onFailure:", jsonObject.toString());

                        String errorInfo = jsonObject.optString("error");
                        String Tag = "liveness-sdk";
                        EventTracker.init(Tag);
                        EventLogger.addEvent(EventTracker.createEvent("failed_get_license_and_config:" + code + ":" + errorInfo, bizToken, -1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // True when no backup host was given, which rules out the retry.
                    boolean originalUrl = TextUtils.isEmpty(backupHost);

                    // A 400 never retries. A biz_token error ends the run as BIZ_TOKEN_DENIED and
                    // a bundle_id or auth_msg error as INVALID_BUNDLE_ID, both through
                    // finishWithResult; any other message goes to onPreFinish as
                    // ILLEGAL_PARAMETER.
                    if (code == 400) {//400
                        String error;
                        try {
                            error = new JSONObject(new String(bytes)).optString("error", "");

                            if ("BAD_ARGUMENTS: biz_token".equals(error)) {//biz_token
                                LivenessError errorNew = LivenessError.BIZ_TOKEN_DENIED;
                                LicenseManager.notifyError(errorNew);
                            } else if ("BAD_ARGUMENTS: bundle_id".equals(error) ||
                                    "BAD_ARGUMENTS: auth_msg".equals(error)) {//bundle_id或auth_msg
                                LivenessError errorNew = LivenessError.INVALID_BUNDLE_ID;
                                LicenseManager.notifyError(errorNew);
                            } else {//其它400情况
                                LicenseManager.notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "request_data_error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LicenseManager.notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                                    String.format(LivenessError.ILLEGAL_PARAMETER.message, "jsonexception_400"));
                        }
                    } else if (code < 0) {//网络异常等负值错误
                        if (hostIndex == 1 && !originalUrl) {
                            // Set before re-entering, so the second attempt picks backupHost and,
                            // if it also fails, falls through to handleResult. Example: the
                            // primary fails with -1001, hostIndex becomes 2, the backup fails with
                            // -1001, and the result is handleResult(..., NETWORK_TIME_OUT).
                            hostIndex = 2;
                            requestLicenseAndConfig(LicenseManager.this.bizToken, LicenseManager.this.primaryHost,
                                    LicenseManager.this.backupHost, LicenseManager.this.advancedOption);
                            return;
                        }
                        if (code == -1001) {
                            handleResult(is_update_license_online, LivenessError.NETWORK_TIME_OUT);
                        } else {
                            handleResult(is_update_license_online, LivenessError.INTERNAL_ERROR);
                        }
                    } else {//服务器异常等其它错误
                        if (hostIndex == 1 && !originalUrl) {
                            hostIndex = 2;
                            requestLicenseAndConfig(LicenseManager.this.bizToken, LicenseManager.this.primaryHost,
                                    LicenseManager.this.backupHost, LicenseManager.this.advancedOption);
                            return;
                        }
                        handleResult(is_update_license_online, LivenessError.INTERNAL_ERROR);
                    }

                }

                @Override
                public void onSuccess(String result) {
                    Logger2.debug(" preDetect Auth-Config onSuccess:", result);

                    String Tag = "liveness-sdk";
                    EventTracker.init(Tag);
                    EventLogger.addEvent(EventTracker.createEvent("success_get_license_and_config", bizToken, -1));
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "result" field holds Base64 of the DeltaCodec-encoded payload.
                        // optString returns an empty string when the field is absent, which is
                        // reported as response_result_is_null.
                        String authz = jsonObject.optString("result");
                        if (authz != null && !"".equals(authz)) {
                            byte[] enData = Base64.decode(authz, Base64.DEFAULT);
                            AuthRequestHelper authRequestHelper = LicenseManager.this.authRequestHelper;
                            // Decoded with deviceKey, the same value that was sent in the
                            // request's "key" field.
                            byte[] data = DeltaCodec.decodeParam(LicenseManager.this.deviceKey, enData);
                            String json = new String(data);
                            JSONObject jsonObject1 = new JSONObject(json);
                            String license = jsonObject1.optString("license");
                            // A missing flag defaults to 1, so setLicense is then called with
                            // whatever "license" holds.
                            int update_license = jsonObject1.optInt("is_update_license", 1);

                            String bundleId = jsonObject1.optString("bundle_id", "");

                            // Saves the bundle id, and also the current time in milliseconds under
                            // a key equal to the bundle id itself.
                            Prefs.put(context, "megvii_liveness_bundle_id", bundleId);
                            Prefs.put(context, bundleId, System.currentTimeMillis());

                            // A missing option_code stores 1, while a present but non-numeric one
                            // stores the optInt default 0.
                            if (jsonObject1.has("option_code")) {
                                int optionCode = jsonObject1.optInt("option_code", 0);
                                DeviceUtils2.saveOptionCode(context, optionCode);
                            } else {
                                DeviceUtils2.saveOptionCode(context, 1);
                            }

                            // Without liveness_config the run fails with missing_liveness_config,
                            // although the bundle id and option code above are already saved.
                            if (jsonObject1.has("liveness_config")) {
                                JSONObject livenessConfigJson = jsonObject1.getJSONObject("liveness_config");
                                videoKey = livenessConfigJson.optString("encrypt_liveness_video_key", "");
                                if (TextUtils.isEmpty(videoKey)) {
                                    videoKey = ModelUtils.randomHexString();
                                }
                                // The key is removed before the config JSON is stored, so the
                                // stored config never contains it; the key is stored on its own.
                                livenessConfigJson.remove("encrypt_liveness_video_key");
                                Prefs.put(context, "megvii_liveness_config_video_key", videoKey);
                                Prefs.put(context, "megvii_liveness_config", livenessConfigJson.toString());
                                Prefs.put(context, "megvii_liveness_platform", 1);
                                Logger2.debug("License", String.valueOf(update_license));
                                // setLicense runs only when the flag is 1. With any other value
                                // only the expiry check below runs.
                                if (update_license == 1) {
                                    LivenessLicense.init();
                                    int ret = LivenessLicense.setLicense(license);
                                    Logger2.debug("setLicense ret:", String.valueOf(ret));
                                    // 0 成功
                                    if (ret != 0) {
                                        // Each listed non-zero code becomes a short reason in the
                                        // AUTHENTICATION_FAIL message, and unlisted codes leave
                                        // the reason empty. Example: 101 gives "expire".
                                        String errorMsg = "";
                                        if (ret == 1) {
                                            errorMsg = "illegal_param";
                                        } else if (ret == 2) {
                                            errorMsg = "illegal_handle";
                                        } else if (ret == 3) {
                                            errorMsg = "illegal_index";
                                        } else if (ret == 101) {
                                            errorMsg = "expire";
                                        } else if (ret == 102) {
                                            errorMsg = "bundleid_error";
                                        } else if (ret == 103) {
                                            errorMsg = "license_error";
                                        } else if (ret == 104) {
                                            errorMsg = "model_error";
                                        } else if (ret == -1) {
                                            errorMsg = "algo_error";
                                        } else if (ret == 201) {
                                            errorMsg = "opengl_context_error";
                                        }
                                        LicenseManager.notifyError(LivenessError.AUTHENTICATION_FAIL.code,
                                                String.format(LivenessError.AUTHENTICATION_FAIL.message, errorMsg));
                                        return;
                                    }
                                }
                                LivenessLicense.init();
                                long longExpireTime = LivenessLicense.getExpireTime("MegLiveStill 3.0.0A");
                                // The library's expiry is multiplied by 1000 before saving; for
                                // example, 1,000 becomes 1,000,000.
                                long longTermMilli = longExpireTime * 1000;
                                Prefs.put(LicenseManager.this.context, "megvii_liveness_expiretime", longTermMilli);

                                // Even after a successful setLicense, a cached expiry of zero or
                                // less fails the run with reason "expire".
                                if (ModelUtils.getCacheExpire(context) <= 0) {
                                    LicenseManager.notifyError(LivenessError.AUTHENTICATION_FAIL.code,
                                            String.format(LivenessError.AUTHENTICATION_FAIL.message, "expire"));
                                    return;
                                }
                                // The biz token is stored only after every check has passed, right
                                // before the success result.
                                Prefs.put(context, "megvii_liveness_bizToken", bizToken);
                                LivenessError errorNew = LivenessError.LIVENESS_FINISH;
                                LivenessSdk.getInstance().finishWithResult(errorNew);

                            } else {
                                LicenseManager.notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                                        String.format(LivenessError.ILLEGAL_PARAMETER.message, "missing_liveness_config"));
                            }
                        } else {
                            LicenseManager.notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                                    String.format(LivenessError.ILLEGAL_PARAMETER.message, "response_result_is_null"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error in either the outer response or the decoded payload ends
                        // here as jsonexception_200.
                        LicenseManager.notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                                String.format(LivenessError.ILLEGAL_PARAMETER.message, "jsonexception_200"));
                    }

                }

            });

        } else {
            // Reached only when generateRequestData returned null.
            notifyError(LivenessError.ILLEGAL_PARAMETER.code,
                    String.format(LivenessError.ILLEGAL_PARAMETER.message, "request_data_is_null"));
        }

    }

}
