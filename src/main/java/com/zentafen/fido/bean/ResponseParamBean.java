package com.zentafen.fido.bean;

/**
 * Registration or authentication response: the request's header, the final challenge parameters
 * (Base64 JSON) and the assertion (Base64 TLV and its scheme).
 */
public class ResponseParamBean {
    private HeaderBean header;
    private String fcParams;
    private AssertionBean assertion;

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setFcParams(String fcParams) {
        this.fcParams = fcParams;
    }

    public void setAssertion(AssertionBean assertion) {
        this.assertion = assertion;
    }

    public static class AssertionBean {
        private String data;
        private String scheme;

        public void setData(String data) {
            this.data = data;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }
}
