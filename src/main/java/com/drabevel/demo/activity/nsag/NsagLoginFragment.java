/*
 * Certificate login screen that, once a certificate and password are chosen, points NsagMgr at the
 * gateway from NsagConstant, logs in with the certificate, asks for VPN consent if needed and then
 * starts the tunnel. The work after setHost happens in its callback, which NsagMgr calls on a
 * background thread, so the blocking wait on the login result does not hold the UI thread. The
 * loading dialog is hidden on the UI thread afterwards. VPN state changes reach the user as toasts
 * through vpnStateObserver.
 */
package com.drabevel.demo.activity.nsag;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.callback.KztCallback;
import com.zentafen.nsagsdk.VpnStateObserver;
import com.drabevel.demo.R;
import com.drabevel.uikit.fragment.KLoginByCertFragment;

import java.util.concurrent.Future;

public class NsagLoginFragment extends KLoginByCertFragment {

	private static final String TAG = "NsagLoginActivity";

	private EditText etUserName;
	private EditText etPwd;
	private EditText etServerUrl;
	private EditText etServerPort;

	public NsagLoginFragment() {
		super("");
	}

	@Override
	public void initView(Object view, View rootView) {
		super.initView(view, rootView);
	}

	@Override
	public void initData(View rootView) {

		super.initData(rootView);
	}

	@Override
	public void initListener(View rootView) {
		super.initListener(rootView);
		rootView.findViewById(R.id.btn_login_cert).setOnClickListener(v -> {
			onCertLogin();
		});
	}

	private NsagMgr nsagMgr = NsagMgr.getInstance();


	@Override
	protected void pkiLogin(CertInfoBean checkedCertInfo, String pwd) {
		Log.d(TAG, "pkiLogin: " + checkedCertInfo.toString());
		nsagMgr.setHost(NsagConstant.VPN_HOST, NsagConstant.VPN_PORT, new KztCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean data) {

				// get() waits for the background login task. It yields false when the SDK rejects
				// the login, and other failures land in the catch block.
				Future<Boolean> login = nsagMgr.loginByPki(checkedCertInfo, pwd);

				try {
					Boolean resultObj = login.get();
					ToastUtils.showLong(resultObj ? "登录成功" : "登录失败");
					if (resultObj) {
						// VpnService.prepare returns null once the user has already granted VPN
						// consent, so connect runs at once; otherwise the consent screen is
						// launched and vpnConnect connects only on RESULT_OK.
						Intent prepareIntent = VpnService.prepare(context);
						if (null != prepareIntent) {
							vpnConnect.launch(prepareIntent);
						}else {
							nsagMgr.connect(vpnStateObserver) ;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showLong(String.format("登录失败(%s) ", e.getMessage()));
				}
				ThreadUtils.runInUiThread(() -> loadingDialog.hideDelayShow());
			}

			@Override
			public void onFail(String errorCode, String value) {
				ToastUtils.showLong(String.format("设置host失败(%s), error=%s ",
						errorCode, value));
				ThreadUtils.runInUiThread(() -> loadingDialog.hideDelayShow());
			}
		});


	}

	@Override
	protected int getLayoutResId() {
		return R.layout.koal_fragment_login_cert;
	}


	private final VpnStateObserver vpnStateObserver = data -> {
		Log.d(TAG, "vpnStateObserver : data=" + data);
		switch (data) {

			case STARTING:
			case STARTED:
			case CONNECTING:
				break;

			case NO_RESOURCE:
				ToastUtils.showLong("已连接但无资源");
				break;

			case CONNECTED:
				ToastUtils.showLong("VPN 网络已连接");
				break;

			case DISCONNECTED:
				ToastUtils.showLong("VPN 网络已断开");
				break;

			case START_FAILED:
				ToastUtils.showLong("VPN 启动失败");
				break;

			case STOPPED:
				ToastUtils.showLong("VPN 已停止运行");
				break;
			default:
				break;
		}

	};


	/**
	 * Registering in a field initializer happens while the fragment is constructed, which the
	 * Activity Result API requires before the fragment is started.
	 */
	private final ActivityResultLauncher<Intent> vpnConnect = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				if (result.getResultCode() == Activity.RESULT_OK) {
					nsagMgr.connect(vpnStateObserver);
				} else {
					ToastUtils.showLong("请求vpn权限失败");
				}
			});

}
