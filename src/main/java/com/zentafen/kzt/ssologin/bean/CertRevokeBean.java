package com.zentafen.kzt.ssologin.bean;

/**
 * Online certificate revocation: the subject and the serial number (hex) of its certificate.
 */
public class CertRevokeBean {
    private String subjectId;
    private String serialNumber;

    public CertRevokeBean(String subjectId, String serialNumber) {
        this.subjectId = subjectId;
        this.serialNumber = serialNumber;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
