/*
 * Android login screen that signs in with a certificate by routing the request through a local SSL
 * proxy. initData registers this fragment as the proxy's event listener and initialises the proxy
 * library on a private HandlerThread. pkiLogin, posted to that thread, stops any running proxy,
 * configures the chosen certificate and policy, then starts the proxy. The START event posts
 * login, which points the login manager at the proxy's local port, calls loginBySSLCert and then
 * posts stopProxy. All these proxy steps go through one handler, so they run one at a time in the
 * order posted.
 */
package com.zentafen.ssl_cert.fragment;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.ssl_cert.R;
import com.talrorix.sslproxy.ErrorMsgBean;
import com.talrorix.sslproxy.Event;
import com.talrorix.sslproxy.ServiceBean;
import com.talrorix.sslproxy.ext.KoalSkfProxyClient;
import com.drabevel.uikit.fragment.KLoginByCertFragment;
import com.drabevel.uikit.util.AuthUtils;
import com.drabevel.uikit.util.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KLoginBySslCertFragment extends KLoginByCertFragment implements Event.EventStatusCallback {

    // 签名证书取值为 1
    public static final String FLAG_SIGN_CERT = "1";

    private static final String TAG = "KLoginBySslCertFragment";

    //SSL代理客户端
    private KoalSkfProxyClient sSlProxyManager;

    //执行代理操作的后台线程
    private final HandlerThread handlerThread;
    private Handler handle;

    public KLoginBySslCertFragment() {
        this(null);
    }

    /**
     * Only creates the thread. It is started and handle is assigned in initData, so handle stays
     * null until then, and pkiLogin or onEvent must not run before initData.
     */
    public KLoginBySslCertFragment(String title) {
        super(title);
        handlerThread = new HandlerThread("sslprox-thread");
        handle = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.koal_fragment_login_ssl_cert;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        sSlProxyManager = KoalSkfProxyClient.getInstance();
        // The thread is started and its Handler created only on the first pass, so a later
        // initData reuses the existing handle.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            handle = new Handler(handlerThread.getLooper());
        }
        //1、设置接收事件的回调接口
        sSlProxyManager.setEventStatusCallBack(this);
        //2、在后台线程初始化SDK
        handle.post(new Runnable() {
            @Override
            public void run() {
                sSlProxyManager.init(getContext(), "libskf.so");
            }
        });
    }

    //使用SSL证书登录
    @Override
    protected void pkiLogin(CertInfoBean bean, String jsonStr) {
        // Only a certificate whose sign flag equals FLAG_SIGN_CERT is accepted. A null or
        // different flag shows a toast and nothing is posted.
        if (bean.getSignFlag() == null || !FLAG_SIGN_CERT.equals(bean.getSignFlag())) {
            ToastUtils.showLong("请选择签名证书");
            return;
        }
        handle.post(() -> {
            //先停止代理，再配置证书；按证书CN匹配所选证书的索引
            sSlProxyManager.stopProxy();
            boolean b;
            // The selector receives index-to-CertInfo entries and returns the key of the first
            // entry whose CN equals the chosen certificate's subject CN. It returns -1 when the
            // map is null or empty or has no match. For example, entries {0: CN=a, 1: CN=b} with
            // subject CN b select 1.
            b = sSlProxyManager.configCert(getContext(), jsonStr, arrCertList -> {
                if (arrCertList != null && arrCertList.size() > 0) {
                    for (Map.Entry entry : arrCertList.entrySet()) {
                        JsonHelper.CertInfo certInfo = (JsonHelper.CertInfo) entry.getValue();
                        if (bean.getSubjectName().getCN().equals(certInfo.getCertCn())) {
                            return (Integer) entry.getKey();
                        }
                    }
                }
                return -1;
            });
            // The failure toast and hiding the loading dialog go through runInUiThread because
            // this block runs on the handler thread.
            if (!b) {
                ThreadUtils.runInUiThread(() -> {
                    ToastUtils.showLong("配置证书失败");
                    loadingDialog.hideDelayShow();
                });
                return;
            }
            //设置客户端策略 国密证书传true，国际证书传false
            boolean configPolicy = sSlProxyManager.configPolicy(bean.isSM2Cert());
            if (!configPolicy) {
                ThreadUtils.runInUiThread(() -> {
                    ToastUtils.showLong("配置客户端策略失败");
                    loadingDialog.hideDelayShow();
                });
                return;
            }
            //启动代理，启动成功后在事件回调中登录
            sSlProxyManager.startProxy();
        });
    }

    @Override
    public void onEvent(Event.EventType eventType, String jsonResult) {
        //代理事件回调
        Log.i(TAG, "=================>" + eventType.toString() + " " + Thread.currentThread().getName());
        if (eventType == Event.EventType.START) {
            Log.i(TAG, "启动成功");
            ThreadUtils.runInUiThread(() -> loadingDialog.hideDelayShow());
            // login is posted to the handler thread, which keeps the blocking login off the
            // callback thread and in order with the other proxy work.
            handle.post(() -> login());
        } else if (eventType == Event.EventType.ERROR) {
            ThreadUtils.runInUiThread(() -> loadingDialog.hideDelayShow());
            Gson gson = new Gson();
            // The ERROR payload is parsed from JSON into ErrorMsgBean, and its error_message
            // becomes the toast text.
            ErrorMsgBean errorMsgBean = gson.fromJson(jsonResult, ErrorMsgBean.class);
            Log.d(TAG, errorMsgBean.getError_code()+"=="+errorMsgBean.getError_message());
            ToastUtils.showLong(errorMsgBean.getError_message());
        }
    }

    //通过本地代理端口进行SSL证书登录
    private void login() {
        Log.d(TAG, "login  login");
        ThreadUtils.runInUiThread(() -> loadingDialog.delayShow());
        JSONObject request = new JSONObject();
        try {
            String authnType = AuthnType.SSL_CERT.getType();
            request.put("authnType", authnType);
            request.put("authnTypeInstanceId", authnType);
        } catch (JSONException e) {
            e.printStackTrace();
            ThreadUtils.runInUiThread(() -> ToastUtils.showShort("json数据错误"));
            return;
        }
        //获取本地监听端口
        List<ServiceBean> port = sSlProxyManager.getLocalListenPort();
        // With no listening port the login cannot be routed, so the proxy is stopped and the
        // method returns.
        if (port == null || port.size() == 0) {
            ThreadUtils.runInUiThread(() -> {
                ToastUtils.showShort("获取本地服务端口失败");
                loadingDialog.hideDelayShow();
            });
            sSlProxyManager.stopProxy();
            return;
        }
        //设置代理服务地址
        drabeVel.getKZTUiasMgr().initSslProxyCertServer(String.format("http://127.0.0.1:%s", port.get(0).getPort()));
        // Blocks the handler thread until the result returns, so the stopProxy posted next runs
        // only after this call.
        ResultBean<NextAuthBean> info = drabeVel.getKZTUiasMgr().loginBySSLCert(request);
        ThreadUtils.runInUiThread(() -> loadingDialog.hideDelayShow());
        handle.post(new Runnable() {
            @Override
            public void run() {
                sSlProxyManager.stopProxy();
            }
        });
        ThreadUtils.runInUiThread(() -> {
            if (info.isSuccess()) {
                AuthUtils.parseLoginResult(context, info.getResultObj());
            } else {
                ToastUtils.showShort(info.getError());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sSlProxyManager.release();
        // quitSafely lets messages already due in the queue run before the looper stops.
        handlerThread.quitSafely();
    }
}
