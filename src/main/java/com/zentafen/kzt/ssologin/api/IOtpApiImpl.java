/*
 * Wraps the OTP service calls for a user id: checking the binding, generating a key, fetching a QR
 * image, verifying a code and unbinding. Every method except qrImage turns its call into a
 * ResultBean via parseResponse. qrImage returns the response as an InputStream through
 * getStreamFromResponse instead.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.kzt.ssologin.api.retrofit.IOtpService;
import com.zentafen.kzt.ssologin.api.retrofit.RetrofitManager;
import com.zentafen.kzt.ssologin.bean.OtpUnbindBean;

import java.io.InputStream;

public class IOtpApiImpl implements IOtpApi {

    private final RetrofitManager retrofitManager = RetrofitManager.getInstance();
    /**
     * Package-private and not final, unlike the manager field; it is read from getOptService at
     * construction.
     */
    IOtpService iOptService = retrofitManager.getOptService();

    @Override
    public ResultBean<String> checkBind(String userId) {
        return retrofitManager.parseResponse("checkBind", iOptService.checkBind(userId));
    }

    @Override
    public ResultBean<String> genKey(String userId) {
        return retrofitManager.parseResponse("genKey", iOptService.genKey(userId));
    }

    @Override
    public InputStream qrImage(String userId) {
        // The caller receives the stream rather than a ResultBean and handles reading it.
        return retrofitManager.getStreamFromResponse("qrImage", iOptService.qrImage(userId));
    }

    @Override
    public ResultBean<String> verify(String userId, String otp, String optAppCode) {
        return retrofitManager.parseResponse("verify", iOptService.verify(userId, otp, optAppCode));
    }

    @Override
    public ResultBean<String> unbind(OtpUnbindBean unbindBean) {
        return retrofitManager.parseResponse("unbind", iOptService.unbind(unbindBean));
    }

}
