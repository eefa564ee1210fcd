package com.zentafen.smf.model.response;

/**
 * Result of an SMF call: code 0 is success, msg and detailMsg describe a failure, ctx carries
 * call context bytes. Setters return this so calls chain.
 */
public class BaseResponse implements Cloneable {
    protected int code;
    protected String msg;
    protected String detailMsg;
    protected byte[] ctx;

    @Override
    protected BaseResponse clone() throws CloneNotSupportedException {
        return (BaseResponse) super.clone();
    }

    public BaseResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public BaseResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public BaseResponse setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
        return this;
    }

    public BaseResponse setCtx(byte[] ctx) {
        this.ctx = ctx;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public boolean isSuccessful() {
        return code == 0;
    }
}
