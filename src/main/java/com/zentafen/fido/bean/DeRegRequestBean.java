/*
 * Holds a deregistration message: a header and the one authenticator to drop, given by its AAID
 * and key id. It is filled only through setters.
 */
package com.zentafen.fido.bean;

/**
 * Deregistration message: the header and the authenticator key to forget.
 */
public class DeRegRequestBean {
    private HeaderBean header;
    private AuthenticatorsBean authenticator;

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setAuthenticator(AuthenticatorsBean authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Names the key to drop by two values: the authenticator's AAID and the key id under it.
     */
    public static class AuthenticatorsBean {
        private String aaid;
        private String keyId;

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }
    }
}
