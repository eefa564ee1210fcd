package com.zentafen.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换工具类
 */
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService backgroundPool = Executors.newCachedThreadPool();

    public static void runInBackGroundThread(Runnable runnable) {
        backgroundPool.execute(runnable);
    }

    /**
     * Waits delayMillis, then runs on a background thread.
     */
    public static void runInBackGroundThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(() -> backgroundPool.execute(runnable), delayMillis);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runInUiThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
