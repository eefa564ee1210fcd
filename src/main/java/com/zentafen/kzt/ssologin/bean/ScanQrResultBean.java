package com.zentafen.kzt.ssologin.bean;

/**
 * A scanned login QR code: the application asking and the nonce that confirmQrInfo signs.
 */
public class ScanQrResultBean {
    private String appName;
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
