package com.megvii.meglive_pe_sdk.listener;

/**
 * Registered by startDetectForLivenessFile, which stores it in detectCallbackWithFile before any
 * parameter check.
 */
public interface MegLiveDetectCallbackWithFile {
    /**
     *
     * 响应活体检测完成的回调,用于获取检测完成状态
     *
     * @param livenessToken 本轮活体检测的token
     * @param detectResult 检测结果码
     * @param description 结果描述
     * @param resultBytes 图片的二进制数据
     * @param fileDirectory 文件所在的目录
     */
    void onMegLiveDetectFinish(String livenessToken, int detectResult, String description, byte[] resultBytes, String fileDirectory);

}
