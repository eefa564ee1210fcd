/*
 * Runs a face liveness session through one process-wide instance. preDetect turns optional
 * settings into stored preferences, then startPreDetect checks its inputs, loads the detection
 * models, logs a device payload and passes the token to LicenseManager for license and config.
 * startLivenessActivity later opens a detection screen chosen by channel and liveness type.
 * Results come back through onPreFinish for the pre-stage and through onDetectFinish or
 * finishWithFile for detection; these notify the caller and reset state. Two static flags, checked
 * and set under the class lock, turn away overlapping runs with REQUEST_FREQUENTLY.
 */
package com.megvii.meglive_pe_sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.meglive.pe.liveness.lib.api.DeltaCodec;
import com.megvii.meglive_pe_sdk.common.EventTracker;
import com.megvii.meglive_pe_sdk.common.LivenessConfig;
import com.megvii.meglive_pe_sdk.detect.action.ActionLivenessActivity;
import com.megvii.meglive_pe_sdk.detect.color.FmpColorfulActivity;
import com.megvii.meglive_pe_sdk.detect.fmp.FmpLivenessActivity;
import com.megvii.meglive_pe_sdk.detect.guide.GrantActivity;
import com.megvii.meglive_pe_sdk.listener.ImageCallBack;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallback;
import com.megvii.meglive_pe_sdk.listener.MegLiveDetectCallbackWithFile;
import com.megvii.meglive_pe_sdk.listener.MegLivePreCallback;
import com.megvii.meglive_pe_sdk.listener.MirrorImageCallBack;
import com.megvii.meglive_pe_sdk.manager.LicenseManager;
import com.megvii.meglive_pe_sdk.util.AssetLoader;
import com.megvii.meglive_pe_sdk.util.DeviceInfoUtils;
import com.megvii.meglive_pe_sdk.util.DeviceUtils2;
import com.megvii.meglive_pe_sdk.util.EventLogger;
import com.megvii.meglive_pe_sdk.util.ExceptionUtils;
import com.megvii.meglive_pe_sdk.util.HostInfo;
import com.megvii.meglive_pe_sdk.util.LivenessError;
import com.megvii.meglive_pe_sdk.util.Logger2;
import com.megvii.meglive_pe_sdk.util.ModelConfig;
import com.megvii.meglive_pe_sdk.util.ModelUtils;
import com.megvii.meglive_pe_sdk.util.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivenessSdk {
	/**
	 * Set while a detection screen is active. tryAcquire sets it, and onDetectFinish clears it for
	 * every code except REQUEST_FREQUENTLY.
	 */
	public volatile static boolean detecting;

	/**
	 * Guards the pre-detect stage. startPreDetect takes it under the class lock after input checks
	 * pass; onPreFinish and onDetectFinish release it unless the code is REQUEST_FREQUENTLY, so a
	 * rejected second call cannot free the lock held by the running one.
	 */
	public volatile static boolean requestInFlight;

	public Context context;
	public MegLiveDetectCallback detectCallback;
	public MegLiveDetectCallbackWithFile detectCallbackWithFile;
	public String language;
	public String bizToken;
	public int verticalCheckType = 0;
	public String advancedOption = "";

	private MegLivePreCallback preCallback;
	public String logoFileName = "";

	public String host = "";
	public String extra = "";
	private int retryCount = 0;
	public long createTime;
	private String pendingModelPath = "";
	/**
	 * Expected token, set from outside before preDetect; startPreDetect clears it on every
	 * attempt, so each value admits at most one pre-detect.
	 */
	public String bizNo;
	public ImageCallBack imageCallback = null;
	public MirrorImageCallBack mirrorImageCallback = null;

	private LivenessSdk() {
	}

	public static LivenessSdk getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Reports every failure through onPreFinish and returns at once. On success it ends by calling
	 * requestLicenseAndConfig and reports nothing itself. Any Throwable becomes
	 * LIVENESS_UNKNOWN_ERROR with the stack trace as the message.
	 */
	private void startPreDetect(Context context, String bizToken,
			String language, String host, String extra, String modelPath,
			MegLivePreCallback callback) {
		try {
			// Resets the event log and any unsent log text so this session's payload starts fresh.
			EventLogger.clear();
			EventLogger.pendingLog = "";
			preCallback = callback;
			this.language = language;

			// The start callback fires before any validation, so the caller sees a start even when
			// the finish callback reports a parameter error straight away.
			if (preCallback != null) {
				preCallback.onMegLivePreStart();
			}

			if (context == null) {
				onPreFinish(LivenessError.ILLEGAL_PARAMETER.code,
						String.format(
								LivenessError.ILLEGAL_PARAMETER.message,
								"context"));
				return;
			}
			Logger2.debug("preDetect", bizToken + "--" + bizNo);
			// the token must match the one registered as bizNo
			if (bizToken == null || "".equals(bizToken)
					|| !(this.bizNo.equals(bizToken))) {
				bizNo = "";
				onPreFinish(LivenessError.ILLEGAL_PARAMETER.code,
						String.format(
								LivenessError.ILLEGAL_PARAMETER.message,
								"bizNo"));
				return;
			}

			// Cleared on success too, so the same token cannot pass this check a second time.
			bizNo = "";
			this.bizToken = bizToken;
			// Keeps the application context because the singleton outlives any activity passed in.
			this.context = context.getApplicationContext();

			// An explicit model path takes priority and is saved for later runs. Otherwise the
			// bundled asset named by ModelConfig is loaded, and an empty path is saved so later
			// runs also use the asset.
			if (!TextUtils.isEmpty(modelPath)) {
				{

					if (!ModelUtils.loadModels(this.context, modelPath, null)) {
						onPreFinish(LivenessError.ILLEGAL_PARAMETER.code,
								String.format(
										LivenessError.ILLEGAL_PARAMETER.message,
										"modelPath"));
						return;
					}

					Prefs.put(this.context, "modelPath", modelPath);
				}
			} else {
				final String key = "meglivepe_model";
				final String assetName = ModelConfig.forContext(context).get(
						key);
				final byte[] data = AssetLoader.load(this.context, assetName);
				if (!ModelUtils.loadModels(this.context, null, data)) {
					onPreFinish(
							LivenessError.ILLEGAL_PARAMETER.code,
							String.format(
									LivenessError.ILLEGAL_PARAMETER.message,
									key));
					return;
				}

				Prefs.put(this.context, "modelPath", "");
			}

			PackageManager packageManager = this.context.getPackageManager();
			// The device passes if it reports either a rear or a front camera feature.
			if (!packageManager.hasSystemFeature("android.hardware.camera")
					&& !packageManager.hasSystemFeature("android.hardware.camera.front")) {
				finishWithResult(LivenessError.MOBILE_PHONE_NOT_SUPPORT);
				return;
			}
			if (language != null) {
				Prefs.put(this.context, "megvii_liveness_language", language);
			}

			// Host is checked after the models load, so a missing host still costs a model load
			// before failing.
			if (TextUtils.isEmpty(host)) {
				onPreFinish(LivenessError.ILLEGAL_PARAMETER.code,
						String.format(
								LivenessError.ILLEGAL_PARAMETER.message,
								"host1"));
				return;
			}

			this.host = host;
			this.extra = extra;

			// The check and the set happen together under the class lock, so two threads cannot
			// both see false and start.
			synchronized (LivenessSdk.class) {
				if (requestInFlight) {
					finishWithResult(LivenessError.REQUEST_FREQUENTLY);
					return;
				}
				requestInFlight = true;
			}

			Prefs.put(this.context, "megvii_liveness_host", host);

			HostInfo hostInfo = new HostInfo(this.context);
			EventTracker.init("liveness-sdk");

			final String biz_token = bizToken;

			Map<String, Object> payload = new HashMap<String, Object>();
			Context c = hostInfo.context;
			// The device id is created once and kept in preferences, so it stays the same across
			// sessions.
			String zid = (String) Prefs.get(c, "megvii_liveness_uuid", "");
			if ("".equals(zid)) {
				zid = Base64.encodeToString(UUID.randomUUID().toString()
						.getBytes(), 0);
				Prefs.put(c, "megvii_liveness_uuid", zid);
			}
			// Base64 flag 0 (DEFAULT) adds line breaks, which are removed here along with spaces
			// so the id is one token.
			payload.put("zid", zid.replaceAll("\r|\n| ", ""));
			payload.put("user_brand", Build.BRAND);
			payload.put("user_model", Build.MODEL);
			payload.put("user_os", "Android" + "_" + Build.VERSION.RELEASE);
			c = hostInfo.context;

			ConnectivityManager m = (ConnectivityManager) c
					.getSystemService("connectivity");
			NetworkInfo n = m.getActiveNetworkInfo();
			// 1 = wifi, 2/3/4 = mobile generation derived from the telephony network type
			int t = 0;
			// A missing or disconnected network leaves t at 0, which maps to an empty net_status
			// below.
			if (n != null && n.isConnected()) {
				int type = n.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					t = 1;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					TelephonyManager tm = (TelephonyManager) c
							.getSystemService("phone");
					// These are Android network-type codes sorted by generation; for example, code
					// 13 gives t = 4, which is reported as "4G".
					switch (tm.getNetworkType()) {
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						t = 2;
						break;
					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 14:
					case 15:
						t = 3;
						break;
					case 13:
						t = 4;
						break;
					default:
						break;
					}
				}
			}
			String network = "";
			switch (t) {
			case 1:
				network = "WIFI";
				break;
			case 2:
				network = "2G";
				break;
			case 3:
				network = "3G";
				break;
			case 4:
				network = "4G";
				break;
			}

			payload.put("net_status", network);
			// Version, name and type all carry the same string from getSdkName.
			payload.put("sdk_version", getSdkName());
			payload.put("sdk_name", getSdkName());
			payload.put("sdk_type", getSdkName());
			payload.put("log_id", 1);
			final String sdkLanguage = (String) Prefs.get(hostInfo.context,
					"megvii_liveness_language", "");
			payload.put("sdk_language", sdkLanguage);
			// Channel 1 chooses the first platform label; any other channel chooses the second.
			boolean flag = DeviceUtils2.getChannel(hostInfo.context) == 1;
			payload.put("platform", flag ? "faceid" : "midas");
			payload.put("host_app", hostInfo.getAppName());
			final String appVersion = hostInfo.getAppVersion();
			payload.put("host_app_version", appVersion);
			payload.put("biz_token", biz_token);

			// Adds the payload to the event log, which mergeCachedRecords later reads and
			// persists.
			EventLogger.append(EventTracker.buildPayload(payload));

			LicenseManager manager = LicenseManager.getInstance(this.context);
			// 获取license的
			manager.requestLicenseAndConfig(this.bizToken, this.host,
					this.extra, advancedOption);
		} catch (Throwable e) {
			onPreFinish(LivenessError.LIVENESS_UNKNOWN_ERROR.code,
					ExceptionUtils.getStackTraceString(e));
		}
	}

	public static String getSdkName() {
		return "MegLive-PE 3.0.1A";
	}

	public static String getSdkBuild() {
		return "6fdf2b7002b07284fd1728e78a7af52c01edee6d,34,20220506181214";
	}

	/**
	 * Returns the pending log encoded with DeltaCodec and clears it, so each log is handed out
	 * once. It returns an empty string when nothing is pending.
	 */
	public static String takeSdkLog() {
		String log = EventLogger.pendingLog;
		if (!TextUtils.isEmpty(log)) {
			String base64 = DeltaCodec.encodeJsonBase64(log);
			EventLogger.pendingLog = "";
			return base64;
		}
		return "";
	}

	/**
	 * Reads the event log as a JSON array and appends any records already cached by
	 * DeviceInfoUtils, then saves the combined array. If the log is empty, nothing is saved; if
	 * the cache is empty, the log is saved as it is. Parse or I/O errors are only printed.
	 */
	private void mergeCachedRecords() {
		try {
			String localJson = EventLogger.readLog();
			if (!TextUtils.isEmpty(localJson)) {
				JSONArray localJsonArray = new JSONArray(localJson);
				String cachedJson = DeviceInfoUtils.loadRecords(context);
				if (localJsonArray.length() > 0) {
					if (!TextUtils.isEmpty(cachedJson)) {
						JSONArray ja = new JSONArray(cachedJson);
						for (int i = 0; i < ja.length(); ++i) {
							JSONObject jo = (JSONObject) ja.get(i);
							localJsonArray.put(jo);
						}
						localJson = localJsonArray.toString();
					}
					DeviceInfoUtils.saveRecords(context, localJson);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Every code except LIVENESS_FINISH saves the log first, so failed pre-detects leave a record.
	 * For REQUEST_FREQUENTLY the flag and callback are kept, since they belong to the run still in
	 * progress.
	 */
	public final void onPreFinish(int code, String failedType) {
		if (code != LivenessError.LIVENESS_FINISH.code) {
			mergeCachedRecords();
		}
		if (preCallback != null) {
			preCallback.onMegLivePreFinish(bizToken, code, failedType);
		}
		if (code != LivenessError.REQUEST_FREQUENTLY.code) {
			requestInFlight = false;
		}
		if (code != LivenessError.REQUEST_FREQUENTLY.code) {
			preCallback = null;
		}
	}

	/**
	 * Both callback kinds receive the same code and bytes, and each is cleared after use so it
	 * fires at most once. The with-file callback gets an empty file name here. A null or empty
	 * delta becomes an empty byte array.
	 */
	public final void onDetectFinish(int code, String failedType, String delta) {
		mergeCachedRecords();

		byte[] data = TextUtils.isEmpty(delta) ? "".getBytes() : delta
				.getBytes();
		if (detectCallback != null) {
			detectCallback.onMegLiveDetectFinish(bizToken, code, failedType,
					data);
			detectCallback = null;
		}
		if (detectCallbackWithFile != null) {
			detectCallbackWithFile.onMegLiveDetectFinish(bizToken, code,
					failedType, data, "");
			detectCallbackWithFile = null;
		}
		// A REQUEST_FREQUENTLY rejection returns here, leaving the active session's flags, token
		// and settings as they are.
		if (code != LivenessError.REQUEST_FREQUENTLY.code) {
			detecting = false;
			requestInFlight = false;
		} else {
			return;
		}
		language = "";
		advancedOption = "";
		logoFileName = "";
		Logger2.trace("onDetectFinish", "failedType=" + failedType + ","
				+ "delta is "
				+ (delta != null && !"".equals(delta) ? "not null" : "null"));
		bizToken = "";
		EventLogger.clear();
		// Clears the stored token so a finished session leaves none behind.
		Prefs.put(this.context, "megvii_liveness_bizToken", "");
	}

	/**
	 * Parses the optional param map into fields and preferences, then calls startPreDetect. A
	 * value of the wrong type, such as a non-Integer timeout, throws ClassCastException; the catch
	 * below reports that as LIVENESS_UNKNOWN_ERROR.
	 */
	public final void preDetect(Context context, String bizToken, String language,
			String host, String extra, String modelPath,
			HashMap<String, Object> param, MegLivePreCallback callback) {
		detecting = false;
		try {
			if (param != null) {
				Logger2.info("preDetect", "" + param.size());
				if (param.containsKey("advanced_option")) {
					advancedOption = String.valueOf(param.get("advanced_option"));
					Prefs.put(context, "advanced_option", advancedOption);
				}
				if (param.containsKey("logo_file_name")) {
					logoFileName = String.valueOf(param.get("logo_file_name"));
				}
				if (param.containsKey("alert_style")) {
					Prefs.put(context, "dialog_style", 
							((Integer) (param.get("alert_style"))).intValue());
				}
				if (param.containsKey("auto_adjust_volume")) {
					Prefs.put(context, "auto_adjust_volume", 
							((Boolean) (param.get("auto_adjust_volume"))).booleanValue());
				}
				if (param.containsKey("suggest_min_volume")) {
					Prefs.put(context, "suggest_volume", 
							((Integer) (param.get("suggest_min_volume"))).intValue());
				}
				// Out-of-range values are left out of the JSON rather than clamped. For example,
				// meglive with timeout 4 gives {"liveness_type":2,"liveness_action_count":3}: the
				// default count of 3 is kept and the timeout is dropped.
				if (param.containsKey("liveness_type")) {
					int action_count = 3, timeout;
					String liveness_type = String.valueOf(param
							.get("liveness_type"));

					JSONObject jsonObject = new JSONObject();

					if ("meglive".equals(liveness_type)) {
						if (param.containsKey("liveness_timeout"))
							timeout = ((Integer) (param.get("liveness_timeout")))
									.intValue();
						else
							timeout = 10;
						if (param.containsKey("liveness_action_count"))
							action_count = ((Integer) (param
									.get("liveness_action_count"))).intValue();
						jsonObject.put("liveness_type", 2);
						if (action_count > 0 && action_count <= 3)
							jsonObject.put("liveness_action_count",
									action_count);
						if (timeout >= 5 && timeout <= 60)
							jsonObject.put("liveness_timeout", timeout);
					} else if ("flash".equals(liveness_type)) {
						jsonObject.put("liveness_type", 3);
						if (param.containsKey("liveness_timeout"))
							timeout = ((Integer) (param
									.get("liveness_timeout"))).intValue();
						else
							timeout = 120;
						if (timeout >= 60 && timeout <= 180)
							jsonObject.put("liveness_timeout", timeout);
					}

					Logger2.info("setSDKConfig json", jsonObject.toString());
					// The JSON is empty only for an unrecognised liveness_type, and then no
					// pre_config is written.
					if (jsonObject.length() != 0) {
						Prefs.put(context, "pre_config",
								jsonObject.toString());
					}
				}
			}

			startPreDetect(context, bizToken, language, host, extra, modelPath,
					callback);
		} catch (Throwable e) {
			onPreFinish(LivenessError.LIVENESS_UNKNOWN_ERROR.code,
					ExceptionUtils.getStackTraceString(e));
		}
	}

	public final void finishWithResult(LivenessError result) {
		onPreFinish(result.code, result.message);
	}

	/**
	 * On success with a file name, the with-file callback is called here with that file and then
	 * cleared. The onDetectFinish call that follows therefore notifies only the plain callback and
	 * runs the shared cleanup.
	 */
	public final void finishWithFile(LivenessError result, String delta,
			String fileName) {
		if (this.detectCallbackWithFile != null
				&& !TextUtils.isEmpty(fileName) && result == LivenessError.LIVENESS_FINISH) {
			byte[] data = TextUtils.isEmpty(delta) ? "".getBytes() : delta
					.getBytes();
			this.detectCallbackWithFile.onMegLiveDetectFinish(this.bizToken,
					result.code, result.message, data, fileName);
			this.detectCallbackWithFile = null;
		}
		onDetectFinish(result.code, result.message, delta);
	}

	public final void notifyImage(String image) {
        if (this.imageCallback != null) {
            this.imageCallback.onImageCallBack(image);
        }
    }

    public final void notifyMirrorImage(String image) {
        if (this.mirrorImageCallback != null) {
            this.mirrorImageCallback.onMirrorImageCallBack(image);
        }
    }

	/**
	 * Channel 2 always opens the grant screen. Otherwise the stored liveness type picks the
	 * screen: 1 for the first, 2 for the action screen, 3 for the colourful screen. Any other type
	 * ends detection with ILLEGAL_PARAMETER, naming "livenesstype".
	 */
	public final void startLivenessActivity() {
		int channel = DeviceUtils2.getChannel(context);
		LivenessConfig livenessConfig = DeviceUtils2.getLivenessConfig(context);
		Prefs.put(context, "isPrivate", Boolean.valueOf(false));

		if (channel == 2) {
			Intent intent = new Intent(context, GrantActivity.class);
			intent.putExtra("liveness_type", livenessConfig.livenessType);
			intent.putExtra("protocol_status", false);
			intent.putExtra("verticalCheckType", verticalCheckType);
			intent.putExtra("logoFileName", logoFileName);
			intent.putExtra("language", language);
			String videoKey = LicenseManager.getInstance(context).videoKey;
			intent.putExtra("videoKey", videoKey);
			// NEW_TASK is required because context is the application context, which cannot start
			// an activity in an existing task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			if (livenessConfig.livenessType == 1) {
				Intent intent = new Intent(context, FmpLivenessActivity.class);
				intent.putExtra("liveness_type", livenessConfig.livenessType);
				intent.putExtra("protocol_status", false);
				intent.putExtra("verticalCheckType", verticalCheckType);
				intent.putExtra("logoFileName", logoFileName);
				intent.putExtra("language", language);
				String videoKey = LicenseManager.getInstance(context).videoKey;
				intent.putExtra("videoKey", videoKey);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (livenessConfig.livenessType == 2) {
				Intent intent = new Intent(context,
						ActionLivenessActivity.class);
				intent.putExtra("liveness_type", livenessConfig.livenessType);
				intent.putExtra("protocol_status", false);
				intent.putExtra("verticalCheckType", verticalCheckType);
				intent.putExtra("logoFileName", logoFileName);
				intent.putExtra("language", language);
				String videoKey = LicenseManager.getInstance(context).videoKey;
				intent.putExtra("videoKey", videoKey);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if (livenessConfig.livenessType == 3) {
				Intent intent = new Intent(context,
						FmpColorfulActivity.class);
				intent.putExtra("liveness_type", livenessConfig.livenessType);
				intent.putExtra("protocol_status", false);
				intent.putExtra("verticalCheckType", verticalCheckType);
				intent.putExtra("logoFileName", logoFileName);
				intent.putExtra("language", language);
				String videoKey = LicenseManager.getInstance(context).videoKey;
				intent.putExtra("videoKey", videoKey);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				onDetectFinish(LivenessError.ILLEGAL_PARAMETER.code,
						String.format(
								LivenessError.ILLEGAL_PARAMETER.message,
								"livenesstype"), null);
			}
		}
	}

	/**
	 * Returns true when another detection already holds the flag; in that case the caller is told
	 * REQUEST_FREQUENTLY through finishWithFile. It sets detecting to true either way.
	 */
	public final boolean tryAcquire() {
		boolean skip = false;
		synchronized (LivenessSdk.class) {
			if (LivenessSdk.detecting) {
				finishWithFile(LivenessError.REQUEST_FREQUENTLY, null, null);
				skip = true;
			}
			LivenessSdk.detecting = true;
		}
		return skip;
	}

	/**
	 * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
	 * initialisation makes that creation thread-safe.
	 */
	static final class InstanceHolder {
		private static final LivenessSdk instance = new LivenessSdk();
	}

}
