package com.zentafen.kzt.ssologin.callback;

import com.zentafen.kzt.ssologin.util.SsoLogUtils;

public interface KztCallback<T> {

    /**
     * 成功回调
     * @param t
     */
    void onSuccess(T t);

    /**
     * 失败回调
     * @param code
     * @param message
     */
    void onFail(String code,String message);

    /**
     * 下载状态
     * @param state
     */
    default void onStateChange(DownloadState state) {
        // The default only logs. HttpUtils.downLoadFile reports RUNNING once for every chunk it
        // writes.
        SsoLogUtils.d("state = " + state.toString());
    }

    /**
     * 下载进展
     * @param progress
     */
    default void onProgress(int progress) {
        // HttpUtils passes a percentage here, computed as current * 100 / total.
        SsoLogUtils.d("progress = " + progress);
    }

    /**
     * 下载状态
     */
    enum DownloadState {
        PENDING,     // 任务等待中
        RUNNING,     // 任务运行中
        PAUSE,       // 任务暂停中
        DONE         // 任务完成
    }

}
