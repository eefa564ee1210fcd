/*
 * Callback that receives the file name of a captured mirror image.
 */
package com.megvii.meglive_pe_sdk.listener;

public interface MirrorImageCallBack {
    /**
     * 响应捕获镜像图片的回调
     */
    void onMirrorImageCallBack(String fileName);
}
