package com.zentafen.kzt.ssologin.bean;

/**
 * An issued certificate: serial number (hex) and the DER certificate in Base64.
 */
public class CertIssueResultBean {
    private String serialNumber;
    private String cert;

    public String getSerialNumber() {
        return serialNumber;
    }
}
