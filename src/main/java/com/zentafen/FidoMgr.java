/*
 * Produces FIDO UAF registration and authentication responses and deregistration parameters from a
 * server request plus a caller-supplied key pair. The encoding is delegated to assertion builders
 * that share the device manager given at construction. Registration and deregistration reuse one
 * lazily created registration builder, so the key pair set by either call stays on it for the
 * next. Authentication builds a new builder on every call.
 */
package com.zentafen;

import com.zentafen.fido.assertion.AuthAssertionBuilder;
import com.zentafen.fido.assertion.RegAssertionBuilder;
import com.zentafen.fido.bean.DeRegRequestBean;
import com.zentafen.fido.bean.RequestResultBean;
import com.zentafen.fido.bean.ResponseParamBean;

import java.security.KeyPair;
import java.security.Signature;

public class FidoMgr {
    /**
     * AAID
     */
    public static final String AAID = "com.zentafen.fido";

    /**
     * Created on first use by getRegAssertion or getDeRegParam and kept for the life of this
     * object; it holds whatever key pair and signature were last set on it.
     */
    private RegAssertionBuilder builder;

    private final IDeviceMgr deviceMgr;

    public FidoMgr(IDeviceMgr deviceMgr) {
        this.deviceMgr = deviceMgr;
    }

    /**
     * 获取符合FIDO UAF协议规范的注册数据
     *
     * @param requestResultBean 平台返回的请求参数
     * @param keyPair           公私钥对
     * @param signature         签名
     * @return FIDO手机认证器注册/验证响应参数
     */
    public ResponseParamBean getRegAssertion(RequestResultBean requestResultBean, KeyPair keyPair, Signature signature)
            throws Exception {
        if (builder == null) {
            builder = new RegAssertionBuilder("", deviceMgr);
        }
        builder.setKeyPair(keyPair);
        builder.setSignature(signature);
        return builder.getResponseBean(requestResultBean);
    }

    /**
     * 获取符合FIDO UAF协议规范的验证数据
     *
     * @param requestResultBean 平台返回的请求参数
     * @param keyPair           公私钥对
     * @param signature         签名
     * @return FIDO手机认证器注册/验证响应参数
     */
    public ResponseParamBean getAuthAssertion(RequestResultBean requestResultBean, KeyPair keyPair, Signature signature)
            throws Exception {
        // A new builder per call, so nothing set here carries over to the shared registration
        // builder.
        AuthAssertionBuilder AuthBuilder = new AuthAssertionBuilder("", deviceMgr);
        AuthBuilder.setKeyPair(keyPair);
        AuthBuilder.setSignature(signature);
        return AuthBuilder.getResponseBean(requestResultBean);
    }

    /**
     * 获取注销所需参数
     *
     * @param requestResultBean 平台返回的请求参数
     * @param keyPair           公私钥对
     * @return DeRegRequestBean 注销所需参数
     */
    public DeRegRequestBean getDeRegParam(RequestResultBean requestResultBean, KeyPair keyPair) {
        if (builder == null) {
            builder = new RegAssertionBuilder("", deviceMgr);
        }
        builder.setKeyPair(keyPair);
        // Both identifiers come back from the builder as bytes, and new String decodes them with
        // the platform default charset.
        String aaid = new String(builder.getAAID());
        String keyId = new String(builder.getKeyId());
        DeRegRequestBean deRegRequestBean = new DeRegRequestBean();
        // Only the header is taken from the server request; the authenticator part is filled from
        // the local AAID and key id read above.
        deRegRequestBean.setHeader(requestResultBean.getHeader());
        DeRegRequestBean.AuthenticatorsBean authenticatorsBean = new DeRegRequestBean.AuthenticatorsBean();
        authenticatorsBean.setAaid(aaid);
        authenticatorsBean.setKeyId(keyId);
        deRegRequestBean.setAuthenticator(authenticatorsBean);
        return deRegRequestBean;
    }
}
