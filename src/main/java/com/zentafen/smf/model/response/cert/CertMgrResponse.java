/*
 * Holds the outcome of a certificate management call. It keeps the inherited code, message, detail
 * and context, a certificate status, and payload fields such as request and response bytes, public
 * keys, certificates, remaining days, signed and PKCS#7 messages, a retry count, revocation text
 * and speed-test figures. Every setter returns this, so a handler can build the whole response in
 * one chain starting from setCode. Several setters accept a String but store its bytes, so the
 * matching getter returns byte[] rather than the text passed in.
 */
package com.zentafen.smf.model.response.cert;

import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.model.response.BaseResponse;

import java.util.Arrays;

public class CertMgrResponse extends BaseResponse {

    /**
     * Starts as NOT_FOUND, so a response that never calls setCertStatus reports no certificate
     * rather than a null status.
     */
    private CertStatus certStatus = CertStatus.NOT_FOUND;

    // 证书请求内容
    private byte[] certReq;

    // 认证响应数据
    private byte[] authResp;

    // 签名公钥
    private String signPubkey;

    // 加密公钥
    private String encPubkey;

    // 签名证书
    private String signCert;

    // 加密证书
    private String encCert;

    // 证书cid
    private String certCid;

    // 证书信息
    private String certInfo;

    // 剩余天数
    private int leftDays;

    // 签名消息
    private byte[] signedMsg;

    // 原始数据
    private byte[] originData;

    // PKCS#7 消息
    private byte[] pkcs7Msg;

    // 证书列表
    private byte[] certList;

    // 重试次数
    private int retryCount;

    // 吊销信息
    private String revokeMessage;

    // 加密数据
    private byte[] cipherText;

    // data数据
    private String data;

    // 测速倍数
    private double speedTimes;

    // 速度
    private double speed;
    // SDK版本
    private String sdkVersion;

    /**
     * Casts the superclass clone to this type and turns CloneNotSupportedException into an
     * unchecked RuntimeException.
     */
    @Override
    public CertMgrResponse clone() {
        try {
            return (CertMgrResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This override and the setMsg, setDetailMsg and setCtx overrides only narrow the return type
     * to CertMgrResponse, so chained calls keep the subclass setters in reach.
     */
    @Override
    public CertMgrResponse setCode(int code) {
        super.setCode(code);
        return this;
    }

    @Override
    public CertMgrResponse setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public CertMgrResponse setDetailMsg(String detailMsg) {
        super.setDetailMsg(detailMsg);
        return this;
    }

    public CertStatus getCertStatus() {
        return certStatus;
    }

    public CertMgrResponse setCertStatus(CertStatus certStatus) {
        this.certStatus = certStatus;
        return this;
    }

    @Override
    public CertMgrResponse setCtx(byte[] ctx) {
        super.setCtx(ctx);
        return this;
    }

    public byte[] getCertReq() {
        return certReq;
    }

    /**
     * Encodes the text with the platform default charset through getBytes, so the stored bytes
     * depend on the device charset. A null argument throws NullPointerException here.
     */
    public CertMgrResponse setCertReq(String certReq) {
        this.certReq = certReq.getBytes();
        return this;
    }

    public byte[] getAuthResp() {
        return authResp;
    }

    /**
     * Stores the given array reference as is, as setCipherText does, whereas the String setters
     * produce a new array.
     */
    public CertMgrResponse setAuthResp(byte[] authResp) {
        this.authResp = authResp;
        return this;
    }

    public String getSignCert() {
        return signCert;
    }

    public CertMgrResponse setSignCert(String signCert) {
        this.signCert = signCert;
        return this;
    }

    public String getSignPubkey() {
        return signPubkey;
    }

    public CertMgrResponse setSignPubkey(String signPubkey) {
        this.signPubkey = signPubkey;
        return this;
    }

    public String getEncPubkey() {
        return encPubkey;
    }

    public CertMgrResponse setEncPubkey(String encPubkey) {
        this.encPubkey = encPubkey;
        return this;
    }

    public String getEncCert() {
        return encCert;
    }

    public CertMgrResponse setEncCert(String encCert) {
        this.encCert = encCert;
        return this;
    }

    public String getCertCid() {
        return certCid;
    }

    public CertMgrResponse setCertCid(String certCid) {
        this.certCid = certCid;
        return this;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public CertMgrResponse setCertInfo(String certInfo) {
        this.certInfo = certInfo;
        return this;
    }

    /**
     * Remaining validity in days. Like retryCount, it stays 0 until set.
     */
    public int getLeftDays() {
        return leftDays;
    }

    public CertMgrResponse setLeftDays(int leftDays) {
        this.leftDays = leftDays;
        return this;
    }

    public byte[] getSignedMsg() {
        return signedMsg;
    }

    /**
     * Same String-to-bytes conversion as setCertReq; setOriginData, setPkcs7Msg and setCertList
     * follow the same rule.
     */
    public CertMgrResponse setSignedMsg(String signedMsg) {
        this.signedMsg = signedMsg.getBytes();
        return this;
    }

    public byte[] getOriginData() {
        return originData;
    }

    public CertMgrResponse setOriginData(String originData) {
        this.originData = originData.getBytes();
        return this;
    }

    public byte[] getPkcs7Msg() {
        return pkcs7Msg;
    }

    public CertMgrResponse setPkcs7Msg(String pkcs7Msg) {
        this.pkcs7Msg = pkcs7Msg.getBytes();
        return this;
    }

    public byte[] getCertList() {
        return certList;
    }

    public CertMgrResponse setCertList(String certList) {
        this.certList = certList.getBytes();
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CertMgrResponse setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public String getRevokeMessage() {
        return revokeMessage;
    }

    public CertMgrResponse setRevokeMessage(String revokeMessage) {
        this.revokeMessage = revokeMessage;
        return this;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public CertMgrResponse setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
        return this;
    }

    public String getData() {
        return data;
    }

    public CertMgrResponse setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * speedTimes and speed are doubles that stay 0.0 until a speed test fills them.
     */
    public double getSpeedTimes() {
        return speedTimes;
    }

    public CertMgrResponse setSpeedTimes(double speedTimes) {
        this.speedTimes = speedTimes;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public CertMgrResponse setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public CertMgrResponse setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * The data field as text, such as the trace id getInfo reads.
     */
    public String to_string() {
        return data;
    }

    /**
     * Lists only code, msg, detailMsg and ctx. Arrays.toString prints a null ctx as null, and none
     * of the payload fields such as keys, certificates or cipher text appear.
     */
    @Override
    public String toString() {
        return "CertMgrResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                ", ctx=" + Arrays.toString(ctx) +
                '}';
    }


}
