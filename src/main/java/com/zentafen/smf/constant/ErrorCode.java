/*
 * Fixes each SMF failure to a numeric code and a message. toException builds an SmfException whose
 * text joins the message, the detail and the code: ERROR_PARAM.toException("pin") yields
 * "<message>: pin(4097)".
 */
package com.zentafen.smf.constant;

import com.zentafen.smf.exception.SmfException;

/**
 * Error codes of the SMF calls; 0 is success (BaseResponse.isSuccessful).
 */
public enum ErrorCode {
    /**
     * The codes run consecutively from 0x1001 (4097) to 0x100F (4111). None is 0, so none reads as
     * success.
     */
    ERROR_PARAM(0x1001, "参数错误"),
    ERROR_NOT_INIT(0x1002, "未初始化"),
    ERROR_CERT_UNFIND(0x1003, "证书不存在"),
    ERROR_PIN_INCORRECT(0x1004, "PIN码错误"),
    ERROR_APP_NEED_RESET(0x1005, "PIN码已锁定，需要重置"),
    ERROR_PIN_NOT_VERIFIED(0x1006, "请先校验PIN码"),
    ERROR_PFX_PASSWORD(0x1007, "PFX文件或口令错误"),
    ERROR_CERT_REVOKED(0x1008, "证书已吊销"),
    ERROR_VERIFY_FAILED(0x1009, "验签失败"),
    ERROR_CRYPTO(0x100A, "密码运算失败"),
    ERROR_NETWORK(0x100B, "网络错误"),
    ERROR_SERVER(0x100C, "服务端错误"),
    ERROR_NOT_AUTH(0x100D, "未登录证书服务"),
    ERROR_NOT_SUPPORTED(0x100E, "不支持的操作"),
    ERR_WRONG_CERT_OPTION(0x100F, "错误的证书操作类型");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The detail goes after a colon, and SmfException then appends the code in parentheses.
     */
    public SmfException toException(String detail) {
        return new SmfException(code, message + ": " + detail);
    }
}
