/*
 * Declares the OTP token calls keyed by user id. Every call except qrImage returns a string
 * result.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
import com.zentafen.kzt.ssologin.bean.OtpUnbindBean;

import java.io.InputStream;

/**
 * OTP token calls: bind check, key generation, QR image, verify, unbind.
 */
public interface IOtpApi {

    @LogField("userId")
    ResultBean<String> checkBind(String userId);

    @LogField("userId")
    ResultBean<String> genKey(String userId);

    /**
     * This call has no ResultBean and no LogField; it gives the QR image as a raw stream.
     */
    InputStream qrImage(String userId);

    /**
     * The third argument is named optAppCode here, while LogField and the service call name it
     * action.
     */
    @LogField({"userId", "otp", "action"})
    ResultBean<String> verify(String userId, String otp, String optAppCode);

    @LogField("bean")
    ResultBean<String> unbind(OtpUnbindBean unbindBean);
}
