package com.drabevel.uikit.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zentafen.DrabeVelConstant;
import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.enums.HASH_TYPE;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.kzt.ssologin.api.enums.AuthnType;
import com.zentafen.kzt.ssologin.bean.AuthTypeConfigBean;
import com.zentafen.kzt.ssologin.bean.InitResultBean;
import com.zentafen.kzt.ssologin.bean.NextAuthBean;
import com.zentafen.kzt.ssologin.bean.StrategyResultBean;
import com.zentafen.sdk.DrabeVel;
import com.zentafen.sdk.fido.FidoManager;
import com.drabevel.uikit.KztUikitSdk;
import com.drabevel.uikit.PersistenceBiz;
import com.drabevel.uikit.activity.KHealthResultActivity;
import com.drabevel.uikit.activity.KMainActivity;
import com.drabevel.uikit.activity.KOtpSecondVerifyActivity;
import com.drabevel.uikit.activity.login.KLoginActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The steps of a login: what the server asks for next, and where each answer leads.
 */
public class AuthUtils {
    private static final String TAG = "AuthUtils";
    private static Map<String, AuthTypeConfigBean> nextAuthTypeConfigMap = new HashMap<>();
    private static final Map<String, String> nextAuthUserNameMap = new HashMap<>();

    private static DrabeVel drabeVel() {
        return KztUikitSdk.getInstance().getDrabeVel();
    }

    /**
     * Routes a login answer: a session opens the main screen, otherwise the login screen of the
     * next auth type the server asks for.
     */
    public static void parseLoginResult(Context context, NextAuthBean nextAuthBean) {
        if (nextAuthBean == null) {
            ToastUtils.showShort("登录失败");
            return;
        }
        if (nextAuthBean.isLoginSuccess()) {
            // The expiry is kept in seconds, as NextAuthBean.isValidSessionId compares it.
            nextAuthBean.setExpireTime(System.currentTimeMillis() / 1000 + nextAuthBean.getExpireIn());
            PersistenceBiz.saveAuthResultInfo(nextAuthBean);
            KMainActivity.start(context, true);
            return;
        }
        setNextAuthTypeConfigMap(nextAuthBean.getNextAuthTypeConfigMap());
        if (nextAuthBean.getNextAuthUserNameShowMap() != null) {
            nextAuthUserNameMap.putAll(nextAuthBean.getNextAuthUserNameShowMap());
        }
        List<String> nextAuthTypes = nextAuthBean.getNextAuthTypes();
        if (nextAuthTypes == null || nextAuthTypes.isEmpty()) {
            ToastUtils.showShort("登录失败");
            return;
        }
        UikitLogUtils.d(TAG, "parseLoginResult: next auth types " + nextAuthTypes);
        String nextAuthType = nextAuthTypes.get(0);
        if (nextAuthType.startsWith(AuthnType.OTP.getType()) && !TextUtils.isEmpty(getNextAuthUserName(nextAuthType))) {
            // the user is known: only the dynamic code is asked for
            KOtpSecondVerifyActivity.start(context, nextAuthType);
            return;
        }
        KLoginActivity.start(context, nextAuthTypes.get(0), nextAuthTypes, nextAuthBean.isShowBackButton(), false, nextAuthBean.isSecondAuth());
    }

    /**
     * Keeps the config of the auth types a login step offers; null keeps the current one.
     */
    public static void setNextAuthTypeConfigMap(Map<String, AuthTypeConfigBean> configMap) {
        if (configMap != null) {
            nextAuthTypeConfigMap = configMap;
        }
    }

    public static Map<String, AuthTypeConfigBean> getAllNextAuthTypeConfigMap() {
        return nextAuthTypeConfigMap;
    }

    /**
     * The auth types the server configured for this app (from the last authInit), or null.
     */
    public static Set<String> getAuthTypeSet() {
        InitResultBean initResultBean = drabeVel().getKZTUiasMgr().getInitResultBean();
        if (initResultBean == null || initResultBean.getNextAuthTypeConfigMap() == null) {
            return null;
        }
        Set<String> authTypeSet = new HashSet<>();
        for (AuthTypeConfigBean configBean : initResultBean.getNextAuthTypeConfigMap().values()) {
            authTypeSet.add(configBean.getAuthnType());
        }
        return authTypeSet;
    }

    /**
     * The user name known for an auth type's login step (typed earlier or named by the server).
     */
    public static String getNextAuthUserName(String authnConfigKey) {
        return nextAuthUserNameMap.get(authnConfigKey);
    }

    public static void setNextAuthUserName(String authnConfigKey, String userName) {
        nextAuthUserNameMap.put(authnConfigKey, userName);
    }

    /**
     * Certificate login with pin: signs the server's random with the certificate device. A pin
     * that is being set (isVerify false, the gesture setting page) first replaces the device's
     * default PIN. Blocking.
     */
    public static ResultBean loginByCert(String pin, boolean isVerify) {
        IDeviceMgr deviceMgr = drabeVel().getDeviceMgr();
        if (deviceMgr == null) {
            return new ResultBean<>("-1", "证书管理模块初始化失败");
        }
        if (!isVerify) {
            ResultBean changeResult = deviceMgr.changePin(DrabeVelConstant.DEFAULT_PIN, pin);
            if (!changeResult.isSuccess()) {
                return changeResult;
            }
        }
        ResultBean verifyResult = deviceMgr.verifyPin(pin);
        if (!verifyResult.isSuccess()) {
            return verifyResult;
        }
        IKztUiasMgr uiasMgr = drabeVel().getKZTUiasMgr();
        ResultBean<String> randomResult = uiasMgr.getRandom();
        if (!randomResult.isSuccess()) {
            return randomResult;
        }
        String random = GsonUtils.getString(randomResult.getResultObj(), "random");
        ResultBean<String> signResult = deviceMgr.signMessage(random, HASH_TYPE.SM3.getTypeStr(), 1);
        if (!signResult.isSuccess()) {
            return signResult;
        }
        return uiasMgr.loginByCert("", signResult.getResultObj());
    }

    /**
     * FIDO login: the fingerprint signs the server's challenge, the assertion logs in. The
     * callback runs on the main thread.
     */
    public static void loginByFido(Activity activity, FidoManager.FidoCallback<NextAuthBean> callback) {
        drabeVel().getFidoManager().auth(activity, new FidoManager.FidoCallback<String>() {
            @Override
            public void onSuccess(ResultBean<String> resultBean) {
                ThreadUtils.runInBackGroundThread(() -> {
                    ResultBean<NextAuthBean> loginResult = resultBean.isSuccess()
                            ? drabeVel().getKZTUiasMgr().loginByFido(resultBean.getResultObj())
                            : new ResultBean<>(resultBean.getCode(), resultBean.getError());
                    ThreadUtils.runInUiThread(() -> callback.onSuccess(loginResult));
                });
            }

            @Override
            public void onCancel() {
                ThreadUtils.runInUiThread(callback::onCancel);
            }
        });
    }

    /**
     * Opens the risk page when the last strategy check left policies that block the app.
     */
    public static void goHandleMantleDeny(Context context) {
        List<StrategyResultBean> mantleDenyList = PersistenceBiz.getMantleDenyStrategyList();
        if (mantleDenyList != null && !mantleDenyList.isEmpty()) {
            KHealthResultActivity.start(context, mantleDenyList, "mantle_deny");
        }
    }
}
