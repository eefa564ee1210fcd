/*
 * Base class for building FIDO UAF response parameters: a subclass supplies the encoded
 * assertions, and getResponseBean wraps them with the request header and a Base64 final-challenge
 * JSON. Key material comes from one of two sources, checked on each call: the local KeyPair when
 * one was set, otherwise the IDeviceMgr, which exports the public key and signs data. Helpers
 * produce the fixed AAID and counters, the key id, and the 4-byte big-endian integers that
 * subclasses use as TLV tags and lengths.
 */
package com.zentafen.fido.assertion;

import android.text.TextUtils;
import android.util.Log;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.utils.Base64Utils;
import com.zentafen.common.utils.HashUtils;
import com.zentafen.common.utils.LogUtil;
import com.zentafen.common.utils.RsaUtil;
import com.zentafen.common.utils.ToastUtils;
import com.zentafen.fido.bean.RequestResultBean;
import com.zentafen.fido.bean.ResponseParamBean;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.security.SignatureException;
import java.util.UUID;

/**
 * 创建FIDO请求参数
 *
 */

public abstract class AssertionBuilder {
    private static final String TAG = "AssertionBuilder";
    protected IDeviceMgr deviceMgr;
    /**
     * When non-null, the key id and signature come from this pair instead of deviceMgr, so set it
     * before building.
     */
    protected KeyPair keyPair;
    /**
     * Optional engine used in place of RsaUtil when keyPair is set; it must already be initialized
     * for signing, or update throws SignatureException.
     */
    protected Signature signature;
    protected String fidoSigner;

    public AssertionBuilder(String fidoSigner, IDeviceMgr deviceMgr) {
        this.fidoSigner = fidoSigner;
        this.deviceMgr = deviceMgr;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    public abstract String getAssertions(RequestResultBean requestResultBean) throws Exception;

    /**
     * getAssertions runs first, so a signing failure aborts before the header is copied; fcParams
     * is rebuilt from the same appId and challenge that getFC uses.
     */
    public ResponseParamBean getResponseBean(RequestResultBean requestResultBean) throws Exception {
        ResponseParamBean responseParamBean = new ResponseParamBean();
        ResponseParamBean.AssertionBean assertionBean = new ResponseParamBean.AssertionBean();
        assertionBean.setData(getAssertions(requestResultBean));
        assertionBean.setScheme("UAFV1TLV");
        responseParamBean.setHeader(requestResultBean.getHeader());
        responseParamBean.setFcParams(getFcParam(requestResultBean.getHeader().getAppId(), requestResultBean.getChallenge()));
        responseParamBean.setAssertion(assertionBean);
        return responseParamBean;
    }

    public byte[] getAAID() {
        return "com.zentafen.fido".getBytes();
    }

    /**
     * 获取KEYID
     */
    public byte[] getKeyId() {
        // Stays empty when no local pair is set and the device export fails or yields null.
        byte[] bytes = new byte[0];
        if (keyPair != null) {     //原生密钥对不为null
            // The encoded key is decoded with the platform default charset here, while the device
            // branch below uses ISO-8859-1.
            bytes = HashUtils.getSHA256(new String(keyPair.getPublic().getEncoded())).getBytes();
        } else {
            ResultBean resultBean = deviceMgr.exportPublicKey(1);
            byte[] publicKeyBytes = null;
            if (resultBean.isSuccess()) {
                publicKeyBytes = (byte[]) resultBean.getResultObj();
            }
            if (publicKeyBytes != null) {
                bytes = HashUtils.getSHA256(new String(publicKeyBytes, StandardCharsets.ISO_8859_1)).getBytes();
            }
        }
        Log.d(TAG, "getKeyId: keyId = " + bytes.length + ", " + (new String(bytes)));
        return bytes;
    }

    protected byte[] getSignature(byte[] body) {
        Log.d(TAG, "getSignature: ");
        // Local path: sign with the supplied engine if present, else with RsaUtil SHA256withRSA on
        // the private key; the self-check result is only logged, not enforced.
        if (keyPair != null) {     //原生密钥对不为null
            byte[] sign = new byte[0];
            if (signature != null) {
                try {
                    signature.update(body);
                    sign = signature.sign();
                } catch (SignatureException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("验证失败，请重试");
                    // On failure the user sees a toast and the failure reaches the caller as an
                    // unchecked exception.
                    throw new IllegalStateException(e);
                }
            } else {
                sign = RsaUtil.signBytes(body, keyPair.getPrivate().getEncoded(), "SHA256withRSA");
            }
            boolean isOk = RsaUtil.verifySign(body, sign, Base64Utils.decode(Base64Utils.encode(keyPair.getPublic().getEncoded())));
            Log.d(TAG, "getSignature: verifySign isOk=" + isOk);
            return sign;
        }
        // A device signing failure reaches the caller as an unchecked exception.
        ResultBean resultBean = deviceMgr.signData(body, "2", "4");
        // The public key is exported only for the self-check; if the export fails, verification
        // runs against an empty key and the result is still only logged.
        ResultBean publicKeyBean = deviceMgr.exportPublicKey(1);
        byte[] sign;
        if (resultBean.isSuccess()) {
            sign = (byte[]) resultBean.getResultObj();
        } else {
            throw new IllegalStateException(resultBean.getError());
        }
        boolean isOk = RsaUtil.verifySign(body, sign, publicKeyBean.isSuccess() ? (byte[]) publicKeyBean.getResultObj() : new byte[0]);
        LogUtil.d(TAG, "getSignature: " + isOk);
        return sign;
    }

    protected String get32Random() {
        // UUID text is 36 characters with four hyphens, so this yields 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    protected String getFcParam(String appId, String challenge) {
        // Returns null for an empty challenge; getFC dereferences the result, so it needs a
        // non-empty challenge.
        if (TextUtils.isEmpty(challenge))
            return null;
        // Example: appId "a" and challenge "c" give {"appID":"a", "challenge":"c"}, which is then
        // Base64-encoded from its default-charset bytes.
        String fcParams = "{\"appID\":\"" + appId + "\", \"challenge\":\"" + challenge + "\"}";
        byte[] fc = fcParams.getBytes();
        String finalInfo = new String(Base64Utils.encode(fc));
        Log.d(TAG, "getFcParam: finalInfo=" + finalInfo);
        return finalInfo;
    }

    protected byte[] getFC(RequestResultBean requestResultBean) {
        return getFcParam(requestResultBean.getHeader().getAppId(), requestResultBean.getChallenge()).getBytes();
    }

    /**
     * 计数器使用固定值
     */
    protected byte[] getCounters() {
        // Four ASCII bytes of the text "0101", not numeric counter values.
        return "0101".getBytes();
    }

    protected byte[] encodeInt(int value) {
        // Example: 258 gives 00 00 01 02, and -1 keeps its two's-complement bits as FF FF FF FF.
        byte[] bytes = new byte[4];
        // Most significant byte first (Big Endian)
        bytes[0] = (byte) ((value >> 24) & 0xFF);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) ((value >> 0) & 0xFF);
        return bytes;
    }


}
