package com.zentafen.smf.constant;

/**
 * Status of the certificate in the current container. NOT_FOUND means not queried yet.
 */
public enum CertStatus {
    NOT_FOUND(-1, "未查询证书状态"),
    CERT_ST_NOT_EXIST(0, "证书不存在"),
    CERT_ST_NORMAL(1, "证书正常"),
    CERT_ST_LOCKED(2, "证书已锁定"),
    CERT_ST_REVOKED(3, "证书已吊销"),
    CERT_ST_EXPIRED(4, "证书已过期");

    private final int status;
    private final String desc;

    CertStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
