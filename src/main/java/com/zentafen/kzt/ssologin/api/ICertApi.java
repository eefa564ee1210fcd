/*
 * Declares the certificate issue and revoke calls, each taking a request bean and returning a
 * result with a string value.
 */
package com.zentafen.kzt.ssologin.api;

import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;
import com.zentafen.kzt.ssologin.bean.CertIssueRequestBean;
import com.zentafen.kzt.ssologin.bean.CertRevokeBean;

/**
 * Online certificate issue and revoke against the platform CA.
 */
public interface ICertApi {

    /**
     * Both calls carry LogField naming their bean parameter.
     */
    @LogField("bean")
    ResultBean<String> issueCert(CertIssueRequestBean certIssueRequestBean);

    @LogField("bean")
    ResultBean<String> revokeCert(CertRevokeBean certRevokeBean);
}
