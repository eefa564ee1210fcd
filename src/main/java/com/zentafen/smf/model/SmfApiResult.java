/*
 * Holds one SmfApi call's outcome. Each setter returns this, so a result is built in one chain,
 * for example new SmfApiResult().setCode(0).setB64Cert(c). Fields the call does not fill keep Java
 * defaults (null, 0, 0.0), except the empty-string and empty-array defaults and certStatus.
 */
package com.zentafen.smf.model;

import com.zentafen.smf.constant.CertStatus;

/**
 * What one call of the SMF library (SmfApi) gives back: code 0 and the call's outputs, or an
 * error code and message. original, certList, signedMsg and pkcs7Msg are never null, so callers
 * may read them after a failure.
 */
public class SmfApiResult {
    /**
     * 0 means success. setCode leaves message alone, so a reused result keeps an old message
     * unless setMessage also runs.
     */
    private int code;
    private String message;
    /**
     * NOT_FOUND (-1) stays until a status query sets it, which keeps "never queried" apart from
     * CERT_ST_NOT_EXIST (0).
     */
    private CertStatus certStatus = CertStatus.NOT_FOUND;
    private int retryCount;
    private String b64Cert;
    private String b64PublicKey;
    /**
     * certList, signedMsg and pkcs7Msg start as "" so a failed call can still be read without a
     * null check.
     */
    private String certList = "";
    private String sdkVersion;
    private String certCid;
    private String certInfo;
    /**
     * The int default of 0 cannot be told apart from a real value of 0 when the call did not fill
     * this field.
     */
    private int leftDays;
    private String signedMsg = "";
    /**
     * Starts as an empty array, unlike cipherText, which starts as null.
     */
    private byte[] original = new byte[0];
    private String pkcs7Msg = "";
    private byte[] cipherText;
    private double spendTimes;
    private double speed;
    private String data;

    public int getCode() {
        return code;
    }

    /**
     * Every setter returns this so calls chain.
     */
    public SmfApiResult setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SmfApiResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public CertStatus getCertStatus() {
        return certStatus;
    }

    public SmfApiResult setCertStatus(CertStatus certStatus) {
        this.certStatus = certStatus;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public SmfApiResult setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public String getB64Cert() {
        return b64Cert;
    }

    public SmfApiResult setB64Cert(String b64Cert) {
        this.b64Cert = b64Cert;
        return this;
    }

    public String getB64PublicKey() {
        return b64PublicKey;
    }

    public SmfApiResult setB64PublicKey(String b64PublicKey) {
        this.b64PublicKey = b64PublicKey;
        return this;
    }

    public String getCertList() {
        return certList;
    }

    /**
     * Passing null here breaks the never-null promise of the class comment, so callers must pass
     * "" instead.
     */
    public SmfApiResult setCertList(String certList) {
        this.certList = certList;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SmfApiResult setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getCertCid() {
        return certCid;
    }

    public SmfApiResult setCertCid(String certCid) {
        this.certCid = certCid;
        return this;
    }

    public String getCertInfo() {
        return certInfo;
    }

    public SmfApiResult setCertInfo(String certInfo) {
        this.certInfo = certInfo;
        return this;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public SmfApiResult setLeftDays(int leftDays) {
        this.leftDays = leftDays;
        return this;
    }

    public String getSignedMsg() {
        return signedMsg;
    }

    public SmfApiResult setSignedMsg(String signedMsg) {
        this.signedMsg = signedMsg;
        return this;
    }

    public byte[] getOriginal() {
        return original;
    }

    /**
     * The given array reference is stored as is, so later changes to it by the caller show up
     * through getOriginal. Passing null breaks the never-null promise.
     */
    public SmfApiResult setOriginal(byte[] original) {
        this.original = original;
        return this;
    }

    public String getPkcs7Msg() {
        return pkcs7Msg;
    }

    /**
     * Like signedMsg, this must not be set to null if callers are to keep reading it after a
     * failure.
     */
    public SmfApiResult setPkcs7Msg(String pkcs7Msg) {
        this.pkcs7Msg = pkcs7Msg;
        return this;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public double getSpendTimes() {
        return spendTimes;
    }

    public double getSpeed() {
        return speed;
    }

    public String getData() {
        return data;
    }

    public SmfApiResult setData(String data) {
        this.data = data;
        return this;
    }
}
