package com.zentafen.kzt.ssologin.util.okhttp.ssl;

import okhttp3.OkHttpClient;

/**
 * Default TLS client of the SDK, used when no GM-TLS builder was handed in: a fresh builder over
 * the platform's TLS stack and trust store.
 */
public class SSLHelper {

    public enum Inst {
        INST;

        /**
         * A new builder on each call, so settings added by one caller stay with it.
         */
        public OkHttpClient.Builder genOkHttpBuilder() {
            return new OkHttpClient.Builder();
        }
    }
}
