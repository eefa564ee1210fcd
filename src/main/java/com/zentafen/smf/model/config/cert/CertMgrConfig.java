package com.zentafen.smf.model.config.cert;

import com.zentafen.smf.constant.CertOption;

/**
 * Parameters of one certMgr operation: the option, the container PIN, the certificate id for
 * the by-cid operations. certDir and devDfk narrow a local query to one store; null means the
 * current user's store.
 */
public class CertMgrConfig {
    private CertOption certOption;
    private String pin;
    private String certId;
    private String certDir;
    private String devDfk;

    public CertMgrConfig(CertOption certOption) {
        this.certOption = certOption;
    }

    public CertOption getCertOption() {
        return certOption;
    }

    public void setCertOption(CertOption certOption) {
        this.certOption = certOption;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertDir() {
        return certDir;
    }

    public String getDevDfk() {
        return devDfk;
    }
}
