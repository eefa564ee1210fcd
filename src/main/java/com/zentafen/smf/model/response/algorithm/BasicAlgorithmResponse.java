/*
 * Carries the result of a basic cryptographic operation: the code, message and detail inherited
 * from BaseResponse, plus raw byte arrays for ciphertext, a cipher verification flag, a digest, a
 * session key, a context and random bytes. The inherited-field setters and setRandom return this,
 * so they can be chained. The other byte-array setters return nothing.
 */
package com.zentafen.smf.model.response.algorithm;

import com.zentafen.smf.model.response.BaseResponse;

public class BasicAlgorithmResponse extends BaseResponse {

    private byte[] cipherText;
    private byte[] cipherVerifyFlag;
    private byte[] digestText;
    private byte[] session_key_heft;
    private byte[] cctx;
    private byte[] random;

    /**
     * Returns the superclass clone cast to this type. CloneNotSupportedException is rethrown as an
     * unchecked RuntimeException, so callers need no try block.
     */
    @Override
    public BasicAlgorithmResponse clone() {
        try {
            return (BasicAlgorithmResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Overridden only to narrow the return type, so a chain such as setCode(0).setMsg(...) keeps
     * the subclass type.
     */
    @Override
    public BasicAlgorithmResponse setCode(int code) {
        super.setCode(code);
        return this;
    }

    @Override
    public BasicAlgorithmResponse setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    @Override
    public BasicAlgorithmResponse setDetailMsg(String detailMsg) {
        super.setDetailMsg(detailMsg);
        return this;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public void setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
    }

    public byte[] getCipherVerifyFlag() {
        return cipherVerifyFlag;
    }

    public void setCipherVerifyFlag(byte[] cipherVerifyFlag) {
        this.cipherVerifyFlag = cipherVerifyFlag;
    }

    public byte[] getDigestText() {
        return digestText;
    }

    public void setDigestText(byte[] digestText) {
        this.digestText = digestText;
    }

    public byte[] getSession_key_heft() {
        return session_key_heft;
    }

    public void setSession_key_heft(byte[] session_key_heft) {
        this.session_key_heft = session_key_heft;
    }

    public byte[] getCctx() {
        return cctx;
    }

    public void setCctx(byte[] cctx) {
        this.cctx = cctx;
    }

    public byte[] getRandom() {
        return random;
    }

    public BasicAlgorithmResponse setRandom(byte[] random) {
        this.random = random;
        return this;
    }

    /**
     * Prints only the code, leaving out the message and every byte array.
     */
    @Override
    public String toString() {
        return "BasicAlgorithmResponse {" +
                " code= " + code +
                " }";
    }
}
