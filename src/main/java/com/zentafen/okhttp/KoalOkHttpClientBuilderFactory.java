package com.zentafen.okhttp;

import com.kl.okhttp3.gm.GmOkHttpClientBuilderFactory;

import okhttp3.OkHttpClient;

/**
 * The SDK's OkHttp client builders, able to speak GM-TLS (GMVPN 1.1) as well as TLS and plain
 * HTTP. The GM-TLS work is done by the GM okhttp package.
 */
public class KoalOkHttpClientBuilderFactory {

    public static OkHttpClient.Builder getInstance(boolean flag) {
        return GmOkHttpClientBuilderFactory.getInstance(flag);
    }
}
