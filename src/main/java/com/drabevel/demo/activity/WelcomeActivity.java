/*
 * Start-up screen that stores the test account's key, secret and sign flag in SsoConstant, secures
 * runtime permissions and then routes the user. startAuth is reached either directly from initData
 * or through onPermissionsAllGranted. It re-initialises the saved config server off the UI thread,
 * then renews a stored session in autoLogin, runs the SDK login in goLogin, or opens the
 * server-config screen. The inherited loading dialog is shared by these steps and is created on
 * the UI thread when still null.
 */
package com.drabevel.demo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.PermissionUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.kzt.ssologin.SsoConstant;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.okhttp.KoalOkHttpClientBuilderFactory;
import com.drabevel.demo.R;
import com.drabevel.uikit.IKztUikitSdk;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KBaseActivity;
import com.drabevel.uikit.activity.KMainActivity;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.UikitLogUtils;
import com.drabevel.uikit.view.LoadingDialog;
import com.drabevel.uikit.view.RemindDialog;

import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class WelcomeActivity extends KBaseActivity implements PermissionUtils.PermissionCallbacks {
	private static final String TAG = "WelcomeActivity";
	private IKztUikitSdk uikitSdk;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
	 * context, which Android otherwise rejects for startActivity.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.koal_activity_welcome;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		uikitSdk = KztUikitSdk.getInstance();

		TestAccount testAccount = TestAccount.getInstance();
		String appKey = testAccount.getAppKey();
		String appSecret = testAccount.getAppSecret();
		// These fields are written before startAuth can run, so SSO requests made during
		// authentication use this account's key, secret and sign setting.
		SsoConstant.APP_KEY = appKey;
		SsoConstant.APP_SECRET = appSecret;
		SsoConstant.NEED_SIGN = testAccount.isNeedSign();

		// When any listed permission is missing, the request goes out with code 100. The flow then
		// resumes through onRequestPermissionsResult, which hands the outcome to
		// onPermissionsAllGranted or onPermissionsDenied.
		if (PermissionUtils.hasPermissions(activity, permissions)) {
			startAuth();
		} else {
			PermissionUtils.requestPermissions(activity, 100, permissions);
		}
	}

	@Override
	public void initListener() {

	}

	private final String[] permissions = new String[]{
			Manifest.permission.INTERNET,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
	};
	private static final int REQUEST_PERMISSION_CODE = 100;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsAllGranted(int requestCode, List<String> perms, boolean allowed) {
		Log.d(TAG, "onPermissionsAllGranted: requestCode= " + requestCode + ", allow=" + allowed);
		startAuth();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.d(TAG, "onPermissionsDenied: requestCode=" + requestCode + ",perms= " + perms);
		// Permanently denied permissions can no longer be requested by dialog, so the user is sent
		// to the app settings; otherwise the rationale is shown again with the same request code.
		if (PermissionUtils.somePermissionPermanentlyDenied(activity, perms)) {
			PermissionUtils.showDialogGoToAppSettting(activity);
		} else {
			PermissionUtils.showPermissionReason(requestCode, activity, perms.toArray(new String[perms.size()]), "存储权限为必须权限，请允许");
		}
	}

	private void startAuth() {
		// The same builder is handed to RetrofitManager and to initConfigServer, so both use a
		// spec that allows GMVPN 1.1 TLS without extensions and with every enabled cipher suite,
		// or cleartext.
		OkHttpClient.Builder builder = KoalOkHttpClientBuilderFactory.getInstance(false);
		// Accept GMVPN 1.1 TLS connections as well as plain HTTP
		builder.connectionSpecs(Arrays.asList(
				new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
						.supportsTlsExtensions(false)
						.allEnabledCipherSuites()
						.tlsVersions(TlsVersion.GMVPNv1_1)
						.build(),
				ConnectionSpec.CLEARTEXT
		));



		RetrofitManager.getInstance().setGmClientBuilder(builder);

		String lastConfigServer = PersistenceBiz.getConfigServerUrl();
		// With no saved config server URL (null or empty) there is nothing to initialise, so the
		// server-config screen opens and this activity finishes.
		if (!TextUtils.isEmpty(lastConfigServer)) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.delayShow();
			ThreadUtils.runInBackGroundThread(() -> {
				ResultBean result = uikitSdk.initConfigServer(lastConfigServer, builder);
				if (result.isSuccess()) {
					NextAuthBean authResultInfo = PersistenceBiz.getAuthResultInfo();
					// Only a stored record whose session ID is still valid is renewed; a missing
					// record or a stale session falls through to interactive login.
					if (authResultInfo != null && authResultInfo.isValidSessionId()) {
						autoLogin(context, authResultInfo);
					} else {
						goLogin();
					}
				} else {
					CommonActivity.start(context, "serverConfig");
					finish();
				}
			});
		} else {
			CommonActivity.start(context, "serverConfig");
			finish();
		}
	}

	private void autoLogin(Context context, NextAuthBean authInfo) {
		ThreadUtils.runInUiThread(() -> {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
			}
			loadingDialog.updateShow("登录中...");
			ThreadUtils.runInBackGroundThread(() -> {
				UikitLogUtils.d("session有效，执行自动登录");
				String sessionId = authInfo.getSessionId();
				ResultBean<NextAuthBean> renewResult = uiasMgr.renewSession(sessionId);
				loadingDialog.hideDelayShow();
				if (renewResult.isSuccess()) {
					uiasMgr.setUserInfo(authInfo.getUserInfo());

					NextAuthBean resultObj = renewResult.getResultObj();
					resultObj.setUserInfo(authInfo.getUserInfo());
					// Expiry is stored in epoch seconds: at 5,000,000 ms with expireIn 3600, the
					// saved expire time is 5,000 + 3,600 = 8,600.
					resultObj.setExpireTime((System.currentTimeMillis() / 1000) + resultObj.getExpireIn());
					PersistenceBiz.saveAuthResultInfo(resultObj);
					UikitLogUtils.d("自动登录成功，重新缓存session有效期");
					KMainActivity.start(context, true);
					AuthUtils.goHandleMantleDeny(context);
				} else {
					UikitLogUtils.d("自动登录失败");
					// Clearing the stored record means the next start skips auto-login and goes to
					// interactive login.
					PersistenceBiz.saveAuthResultInfo(null);
					goLogin();
				}
			});
		});
	}

	private void goLogin() {
		ThreadUtils.runInUiThread(() -> {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context);
			}
			loadingDialog.delayShow();
			KztUikitSdk.getInstance().login(context, new KztCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean data) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					finish();
				}

				@Override
				public void onFail(String code, String msg) {
					loadingDialog.dismiss();
					remindDialog = new RemindDialog(context);
					remindDialog.show();
					remindDialog.setTitle("提示");
					remindDialog.setContent("服务器连接超时(" + code + ")");
					remindDialog.setLeftBtn("配置服务", v -> {
						CommonActivity.start(context, "serverConfig");
						finish();
					});
					// Retry reruns the whole of startAuth, rebuilding the client and initialising
					// the config server again.
					remindDialog.setRightBtn("重试", v -> startAuth());
				}
			});
		});
	}

}
