package com.zentafen.kzt.ssologin.bean;

/**
 * Online certificate request: the subject and its PKCS#10 request in Base64.
 */
public class CertIssueRequestBean {
    private String subjectId;
    private String p10;

    public CertIssueRequestBean(String subjectId, String p10) {
        this.subjectId = subjectId;
        this.p10 = p10;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
