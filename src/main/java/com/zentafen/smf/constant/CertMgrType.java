package com.zentafen.smf.constant;

/**
 * SIMPLE talks to the CDS server (captcha, password or SMS login, enrolment, revocation);
 * OFFLINE works on the local certificate store alone.
 */
public enum CertMgrType {
    CERT_MGR_SIMPLE,
    CERT_MGR_OFFLINE
}
