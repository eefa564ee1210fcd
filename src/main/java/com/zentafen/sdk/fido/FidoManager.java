/*
 * Runs FIDO registration, authentication and deregistration behind a fingerprint prompt. register
 * and auth fetch a request from the IKztUiasMgr module, while unregister builds a Dereg header
 * locally; each then shows the prompt on the UI thread through registerBiometric. A successful
 * prompt passes its signature, or a cipher that checks a stored PIN, to handleFidoResult. That
 * method runs on a background thread, has FidoMgr build the assertion or dereg data and, for
 * register and unregister, sends it to the server. keyPair is shared state, generated lazily or
 * replaced by the prompt's public key. Results reach the caller on the UI thread.
 */
package com.zentafen.sdk.fido;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zentafen.FidoMgr;
import com.zentafen.IDeviceMgr;
import com.zentafen.biometric.fingerprint.FingerprintCallback;
import com.zentafen.biometric.fingerprint.FingerprintVerifyManager;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.GsonUtils;
import com.zentafen.common.utils.RsaUtil;
import com.zentafen.common.utils.SharedPreferencesUtil;
import com.zentafen.common.utils.ThreadUtils;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.fido.bean.DeRegRequestBean;
import com.zentafen.fido.bean.HeaderBean;
import com.zentafen.fido.bean.RequestResultBean;
import com.zentafen.kzt.ssologin.IKztUiasMgr;
import com.zentafen.utils.DeviceLogUtils;

import java.security.KeyPair;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class FidoManager {
    private static final String TAG = "FidoManager";
    private final IDeviceMgr deviceMgr;
    private final IKztUiasMgr uias;
    private final FidoMgr fidoMgr;

    /**
     * Shared key pair read by every handler. It holds either a freshly generated RSA pair from
     * getKeyPair or a public-key-only pair, with a null private key, set after a prompt reports a
     * public key.
     */
    private KeyPair keyPair;
    /**
     * The prompt built by the latest registerBiometric call; the wrapped callback destroys it
     * before reporting any outcome.
     */
    private FingerprintVerifyManager verifyManager;

    public FidoManager(IDeviceMgr deviceMgr, IKztUiasMgr uias) {
        this.deviceMgr = deviceMgr;
        this.uias = uias;
        // FidoMgr builds the registration, authentication and dereg payloads using the same device
        // manager.
        this.fidoMgr = new FidoMgr(deviceMgr);
    }

    /**
     * Generates an RSA pair through RsaUtil only on first use and caches it in keyPair; the map
     * from genKeyPair is read under its publicKey and privateKey keys.
     */
    private KeyPair getKeyPair() {
        if (keyPair == null) {
            Map<String, Object> keyMap = RsaUtil.genKeyPair();
            keyPair = new KeyPair((RSAPublicKey) keyMap.get("publicKey"), (RSAPrivateKey) keyMap.get("privateKey"));
        }
        return keyPair;
    }

    /**
     * Fetches the registration request on the calling thread, so it blocks that thread, and
     * exceptions from the fetch reach the caller through the throws clause. If the response does
     * not parse into a bean, or the device is below API 23, the callback is never invoked.
     */
    public void register(Activity context, String name, final FidoCallback callback) throws Exception {
        ResultBean resultBean = uias.getRegRequest(name);
        RequestResultBean requestResultBean = GsonUtils.fromJson((String) resultBean.getResultObj(), RequestResultBean.class);
        if (requestResultBean != null) {
            // The prompt is built on the UI thread.
            ThreadUtils.runInUiThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    registerBiometric(context, FIDO_TYPE.REGISTER, requestResultBean, callback);
                }
            });
        }
    }

    /**
     * Same flow as register, except the request fetch runs on a background thread. This method
     * therefore returns at once, and fetch errors never reach the caller as exceptions.
     */
    public void auth(Activity context, final FidoCallback callback) {
        ThreadUtils.runInBackGroundThread(() -> {
            ResultBean resultBean = uias.getAuthRequest();
            RequestResultBean requestResultBean = GsonUtils.fromJson((String) resultBean.getResultObj(), RequestResultBean.class);
            if (requestResultBean != null) {
                ThreadUtils.runInUiThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        registerBiometric(context, FIDO_TYPE.AUTH, requestResultBean, callback);
                    }
                });
            }
        });
    }

    /**
     * Needs no server round trip: the request carries only a Dereg header with app id 0 and an upv
     * of (1, 0), and FidoMgr derives the rest from keyPair in handleUnRegisterResponse.
     */
    public void unregister(Activity context, FidoCallback<String> callback) {
        RequestResultBean requestResultBean = new RequestResultBean();
        HeaderBean header = new HeaderBean();
        header.setOp("Dereg");
        header.setAppId("0");
        HeaderBean.UpvBean upvBean = new HeaderBean.UpvBean(1, 0);
        header.setUpv(upvBean);
        requestResultBean.setHeader(header);
        ThreadUtils.runInUiThread(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                registerBiometric(context, FIDO_TYPE.UNREGISTER, requestResultBean, callback);
            }
        });
    }

    /**
     * Builds and shows the fingerprint prompt for one operation. Every prompt event funnels
     * through tempCallback, which destroys the prompt before forwarding, so the caller gets one
     * onSuccess or onCancel per event; a null caller callback is skipped.
     */
    private void registerBiometric(Activity context, FIDO_TYPE type, RequestResultBean resultBean, final FidoCallback<String> callback) {
        FidoCallback<String> tempCallback = new FidoCallback<String>() {

            @Override
            public void onSuccess(ResultBean<String> resultBean) {
                if (verifyManager != null)
                    verifyManager.onDestroy();
                if (callback != null)
                    callback.onSuccess(resultBean);
            }

            @Override
            public void onCancel() {
                if (verifyManager != null)
                    verifyManager.onDestroy();
                if (callback != null)
                    callback.onCancel();
            }
        };
        // Hardware, enrolment, failure, password and cancel events all end in onCancel, while both
        // success paths go to handleFidoResult.
        verifyManager = new FingerprintVerifyManager.Builder(context).deviceMgr(deviceMgr).title("指纹验证")
                .subTitle("请验证指纹")
                .description("")
                .usepwdVisible(false)
                .enableAndroidP(true)
                .cancelBtnText("取消")
                .callback(new FingerprintCallback() {
                    @Override
                    public void onHwUnavailable() {
                        ToastUtils.showShort("设备不支持");
                        tempCallback.onCancel();
                    }

                    @Override
                    public void onNoneEnrolled() {
                        // The enrolment dialog stays on screen after the caller has already
                        // received onCancel.
                        goFingerSet(context);
                        tempCallback.onCancel();
                    }

                    @Override
                    public void onSucceededByP(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result, PublicKey publicKey) {
                        // On the BiometricPrompt path the crypto object carries either a signature
                        // for FidoMgr or a cipher. With no signature, the cipher unlocks the
                        // stored PIN, and the null signature is still passed on.
                        Signature signature = result.getCryptoObject().getSignature();
                        if (signature == null) {
                            // 获取cipher
                            Cipher cipher = result.getCryptoObject().getCipher();
                            handlePkiPublic(cipher);
                        }
                        handleFidoResult(publicKey, signature, type, resultBean, tempCallback);
                    }

                    @Override
                    public void onSucceededByM(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result, PublicKey publicKey) {
                        // Same handling for the FingerprintManagerCompat path used on API 23 and
                        // up.
                        Signature signature = result.getCryptoObject().getSignature();
                        if (signature == null) {
                            // 获取cipher
                            Cipher cipher = result.getCryptoObject().getCipher();
                            handlePkiPublic(cipher);
                        }
                        handleFidoResult(publicKey, signature, type, resultBean, tempCallback);
                    }

                    @Override
                    public void onFailed() {
                        // After the toast, the operation ends with onCancel.
                        ToastUtils.showShort("验证失败，请重试");
                        tempCallback.onCancel();
                    }

                    @Override
                    public void onUsepwd() {
                        tempCallback.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        tempCallback.onCancel();
                    }

                }).build();
    }

    /**
     * Decrypts the Base64 PIN stored under the com.zentafen.fido preference with the cipher the
     * prompt unlocked, then checks it with deviceMgr.verifyPin. A failed check only shows a toast
     * and does not stop handleFidoResult; padding or block-size errors are only printed.
     */
    private void handlePkiPublic(Cipher cipher) {
        if (cipher != null) {
            String pin = SharedPreferencesUtil.getString("com.zentafen.fido");
            try {
                byte[] tempPin0 = cipher.doFinal(Base64Utils.decode(pin.getBytes()));
                if (tempPin0 != null) {
                    String pinTemp = new String(tempPin0);
                    if (!TextUtils.isEmpty(pinTemp)) {
                        ResultBean resultBean = deviceMgr.verifyPin(pinTemp);
                        if (!resultBean.isSuccess())
                            ToastUtils.showShort("pin码验证失败");
                    }
                }
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the handler onto a background thread because the handlers build assertions and make
     * server calls. A non-null public key from the prompt replaces keyPair with a pair whose
     * private key is null. Any exception from a handler is printed and reported as onCancel on the
     * UI thread.
     */
    private void handleFidoResult(PublicKey publicKey, Signature signature, FIDO_TYPE type, RequestResultBean resultBean, FidoCallback<String> callback) {
        ThreadUtils.runInBackGroundThread(() -> {
            try {
                if (publicKey != null)
                    keyPair = new KeyPair(publicKey, null);
                switch (type) {
                    case REGISTER:
                        handleRegisterResponse(signature, resultBean, callback);
                        break;
                    case AUTH:
                        handleAuthResponse(signature, resultBean, callback);
                        break;
                    case UNREGISTER:
                        handleUnRegisterResponse(resultBean, callback);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ThreadUtils.runInUiThread(callback::onCancel);
            }
        });
    }

    /**
     * Builds the registration assertion from the request, keyPair and signature, sends it with
     * regResponse and hands the server's ResultBean to onSuccess; a null request gives code -1
     * instead. Errors also arrive through onSuccess, so callers must check the code.
     */
    private void handleRegisterResponse(Signature signature, RequestResultBean requestBean, FidoCallback<String> callback) throws Exception {
        ResultBean response = new ResultBean<>();
        if (requestBean == null) {
            response.setCode("-1");
            response.setError("请求结果异常");
        } else {
            JsonObject jsonObj = GsonUtils.toJsonObj(fidoMgr.getRegAssertion(requestBean, keyPair, signature));
            response = uias.regResponse(jsonObj);
            DeviceLogUtils.d(TAG, "register result = " + response);
        }
        ResultBean finalResponse = response;
        ThreadUtils.runInUiThread(() -> callback.onSuccess(finalResponse));
    }

    /**
     * Unlike register, nothing is sent here: the auth assertion is serialised to JSON and returned
     * with code 0 as both result and resultObj.
     */
    private void handleAuthResponse(Signature signature, RequestResultBean requestBean, FidoCallback<String> callback) throws Exception {
        ResultBean<String> response = new ResultBean<>();
        if (requestBean == null) {
            response.setCode("-1");
            response.setError("请求结果异常");
        } else {
            String authAssertion = GsonUtils.toJson(fidoMgr.getAuthAssertion(requestBean, keyPair, signature));
            response.setCode("0");
            response.setError("");
            response.setResult(authAssertion);
            response.setResultObj(authAssertion);
        }
        ThreadUtils.runInUiThread(() -> callback.onSuccess(response));
    }

    /**
     * Gets the dereg parameters from FidoMgr, and null parameters yield code -1. Otherwise the
     * serverData field is removed from the JSON before deregRequest sends it.
     */
    private void handleUnRegisterResponse(RequestResultBean requestResultBean, FidoCallback<String> callback) {
        ResultBean response = new ResultBean<>();
        DeRegRequestBean deRegParam = fidoMgr.getDeRegParam(requestResultBean, keyPair);
        if (deRegParam == null) {
            response.setCode("-1");
            response.setError("请求结果异常");
        } else {
            JsonObject jsonObj = GsonUtils.toJsonObj(deRegParam);
            jsonObj.remove("serverData");
            response = uias.deregRequest(jsonObj);
            DeviceLogUtils.d(TAG, "deInit result = " + response);
        }
        ResultBean finalResponse = response;
        ThreadUtils.runInUiThread(() -> callback.onSuccess(finalResponse));
    }

    /**
     * Offers to open enrolment settings: API 30 and up opens biometric enrolment, API 28 and 29
     * open fingerprint enrolment, and older versions open general settings. Back presses and
     * outside taps cannot dismiss the dialog. The negative button starts the intent and the
     * positive one only closes the dialog.
     */
    private void goFingerSet(Context context) {
        new AlertDialog.Builder(context).setTitle("指纹设置").setMessage("请先添加指纹").setCancelable(false).setNegativeButton("确认添加", (dialog, which) -> {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            context.startActivity(intent);
            dialog.dismiss();

        }).setPositiveButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * Selects which response handler handleFidoResult runs.
     */
    public enum FIDO_TYPE {
        REGISTER, AUTH, UNREGISTER
    }

    /**
     * onSuccess also carries error codes; onCancel covers prompt failures and exceptions thrown by
     * the handlers.
     */
    public interface FidoCallback<T> {
        void onSuccess(ResultBean<T> resultBean);

        void onCancel();
    }
}
