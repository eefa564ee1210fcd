package com.megvii.meglive_pe_sdk.listener;

/**
 * SDK回调接口
 */

public interface MegLivePreCallback {

    /**
     * 接口请求开始回调
     */
    void onMegLivePreStart();

    /**
     * SDK内部 接口请求完成的回调
     */
    void onMegLivePreFinish(String description, int errorCode, String errorMessage);
}
