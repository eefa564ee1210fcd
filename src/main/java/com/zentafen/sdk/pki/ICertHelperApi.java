/*
 * Declares the certificate helper that DrabeVel starts from the config server's CDS and SKS
 * addresses. DrabeVel also uses it for CDS password login, certificate issue, and reaching the
 * local certificate device.
 */
package com.zentafen.sdk.pki;

import com.zentafen.IDeviceMgr;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

/**
 * Certificate helper: enrolment against the CDS/SKS servers (captcha, password or SMS login,
 * issue, revoke) and access to the local certificate device.
 */
public interface ICertHelperApi {

    /**
     * DrabeVel passes the device id as userId and empty strings for iv and salt.
     */
    @LogField({"userId", "certServerUrl", "sksServerUrl", "", ""})
    ResultBean init(String userId, String certServerUrl, String sksServerUrl, String iv, String salt);

    /**
     * DrabeVel builds FidoManager from this device and reads the certificate list through it.
     */
    IDeviceMgr getDeviceMgr();

    @LogField("userId")
    ResultBean getVerifyImage(String userId);

    @LogField({"userId", "", "imageVerify"})
    ResultBean cdsLoginByPwd(String userId, String password, String imageVerify);

    @LogField("mobile")
    ResultBean sendSms(String mobile);

    @LogField({"mobile", "verCode"})
    ResultBean loginBySms(String mobile, String verCode);

    @LogField({})
    ResultBean queryCertOperateState();

    /**
     * This overload carries the CDS credentials itself, while certIssuer(pin) takes only the PIN.
     * The pin-only form is the one DrabeVel exposes, next to cdsLoginByPwd.
     */
    @LogField({"userId", "", "imageVerify"})
    ResultBean certIssuer(String userId, String password, String imageVerify);

    /**
     * certId picks the single certificate to revoke for this user.
     */
    @LogField({"userId", "", "certId"})
    ResultBean revokeCert(String userId, String password, String certId);

    @LogField("")
    ResultBean certIssuer(String pin);
}
