package com.drabevel.uikit.util;

/**
 * JSON forms the UI kit reads: a certificate of the SSL proxy's certificate list.
 */
public class JsonHelper {

    public static class CertInfo {
        private String certCn;

        public CertInfo(String certCn) {
            this.certCn = certCn;
        }

        public String getCertCn() {
            return certCn;
        }
    }
}
