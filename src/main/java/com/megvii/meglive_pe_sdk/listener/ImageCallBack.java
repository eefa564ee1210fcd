package com.megvii.meglive_pe_sdk.listener;

/**
 * Stored in LivenessSdk.imageCallback by the manager's private setImageCallBack.
 */
public interface ImageCallBack {
    /**
     * 响应捕获图片的回调
     */
    void onImageCallBack(String fileName);
}
