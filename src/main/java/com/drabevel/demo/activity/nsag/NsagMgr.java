/*
 * Process-wide wrapper around the NSAG SDK instance, with calls expected in the order setHost,
 * then loginByPwd or loginByPki, then connect. setHost, login, connect and logout do their SDK
 * work on background threads, reporting through a callback or a returned FutureTask. The
 * constructor registers one internal observer on the SDK's state observable. That observer
 * forwards each state to the observer last passed to connect or disconnect and refreshes the VPN
 * notification text. onDestroy detaches both.
 */
package com.drabevel.demo.activity.nsag;

import android.util.Log;

import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.nsagsdk.LoginParams;
import com.zentafen.nsagsdk.NsagSdk;
import com.zentafen.nsagsdk.NsagSdkApi;
import com.zentafen.nsagsdk.PasswdLoginParams;
import com.zentafen.nsagsdk.PkiLoginParams;
import com.zentafen.nsagsdk.ServiceConfig;
import com.zentafen.nsagsdk.VpnConfig;
import com.zentafen.nsagsdk.VpnState;
import com.zentafen.nsagsdk.VpnStateObserver;
import com.zentafen.nsagsdk.exception.NsagException;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class NsagMgr {
	private static final String TAG = "NsagMgr";
	/**
	 * volatile makes the fully constructed instance visible to threads that read it outside the
	 * lock in getInstance.
	 */
	private static volatile NsagMgr singleton;

	private NsagSdkApi nsag;

	private VpnStateObserver mVpnStateObserver;


	public static NsagMgr getInstance() {
		if (singleton == null) {
			synchronized (NsagMgr.class) {
				// The second check stops two threads that both saw null from each building an
				// instance and registering a second observer.
				if (singleton == null) {
					singleton = new NsagMgr();
				}
			}
		}
		return singleton;
	}

	private NsagMgr() {
		nsag = NsagSdk.getNsagSdk();
		init();
	}

	public void setHost(String host, String port, KztCallback<Boolean> callback) {
		Log.d(TAG, "setHost: host=" + host +
				", port=" + port);
		ThreadUtils.runInBackGroundThread(() -> {

			ServiceConfig.HostConfig hostConfig = new ServiceConfig.HostConfig.Builder()
					.sslType(ServiceConfig.SSLType.TLS)
					.verifyType(ServiceConfig.VerifyType.NO_VERIFY)
					.verifyHost(false).build();

			ServiceConfig serviceConfig = new ServiceConfig(hostConfig);

			try {
				nsag.setHost(host, Integer.parseInt(port), serviceConfig);
				// Both callback methods are invoked on the background thread, not on the caller's
				// thread.
				callback.onSuccess(true);

			} catch (NsagException e) {
				e.printStackTrace();

				callback.onFail(String.valueOf(e.getCode()), e.getMsg());
			}
		});

	}

	public Future<Boolean> loginByPwd(String userName, String pwd) {
		Log.d(TAG, "loginByPwd: ");
		return login(new PasswdLoginParams(userName, pwd));
	}

	public Future<Boolean> loginByPki(CertInfoBean checkedCertInfo, String pwd) {
		Log.d(TAG, "pkiLogin: ");
		// The certificate is identified by its device ID, application name and container name,
		// with pwd passed alongside them.
		return login(new PkiLoginParams(checkedCertInfo.getDevID(), checkedCertInfo.getAppName(), checkedCertInfo.getContainerName(), pwd));
	}

	private Future<Boolean> login(LoginParams loginParams) {
		Log.d(TAG, "login: ");
		// An NsagException becomes a false result instead of an exception, so callers of get() see
		// a failed login as false. Any other exception still surfaces from get() as an
		// ExecutionException.
		FutureTask<Boolean> future = new FutureTask<>(() -> {
			try {
				nsag.login(loginParams);
				return true;
			} catch (NsagException e) {
				e.printStackTrace();
				return false;
			}
		});

		ThreadUtils.runInBackGroundThread(future);

		return future;
	}

	public void connect(VpnStateObserver stateObserver) {
		Log.d(TAG, "connect: ");

		// The caller's observer is stored before connecting so the internal observer can forward
		// the states that connect produces.
		this.mVpnStateObserver = stateObserver;

		ThreadUtils.runInBackGroundThread(() -> {
			try {
				VpnConfig vpnConfig = new VpnConfig.Builder().allowedAppList(null).disallowedAppList(null).netBlock(false)
						.foreground(true).notificationTitle("示例 VPN 彳亍口阿").notificationText("VPN 服务启动辣")
						.vpnSessionName("示例 VPN").build();
				nsag.connect(vpnConfig);
				Log.d(TAG, "connect: 完成");
			} catch (NsagException e) {
				e.printStackTrace();
			}
		});

	}

	public void disconnect(VpnStateObserver stateObserver) {
		Log.d(TAG, "disconnect: ");

		this.mVpnStateObserver = stateObserver;

		// Unlike connect, this call runs on the caller's thread.
		nsag.disconnect();
		Log.d(TAG, "disconnect: finish");
	}

	public FutureTask<Boolean> logout() {
		Log.d(TAG, "logout: ");
		FutureTask<Boolean> future = new FutureTask<>(() -> {
			nsag.logout();
			return true;
		});

		ThreadUtils.runInBackGroundThread(future);

		return future;
	}

	public VpnState getState() {
		Log.d(TAG, "getState: ");
		return nsag.getCurrentVpnState();
	}

	private final VpnStateObserver vpnStateObserver = data -> {
		Log.d(TAG, "vpnStateObserver : data=" + data);

		if (null != mVpnStateObserver) {

			mVpnStateObserver.update(data);
		}
		switch (data) {

			case STOPPED:
			case START_FAILED:
			case DISCONNECTED:
			case CONNECTING:
			case STARTED:
			case STARTING:
			case NO_RESOURCE:
			case CONNECTED:
				break;
		}

		// Runs for every state, after the caller's observer has been notified.
		nsag.updateNotification("示例VPN运行中", "当前运行状态: " + data.name());

	};

	private void init() {
		Log.d(TAG, "init: ");

		nsag.getVpnStateObservable().addObserver(vpnStateObserver);
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy: ");

		this.mVpnStateObserver = null;

		nsag.getVpnStateObservable().deleteObserver(vpnStateObserver);
	}


}
