/*
 * Singleton front for flash liveness that owns one FlashDetector. detect, getDeltaInfo, loadModel
 * and getBestImage go through the detector. The config, start, stop, reset and release calls use
 * the detector's public handle directly under the FlashDetector class lock and are skipped when
 * the handle is zero. loadModel has to succeed before the others do anything, and release zeroes
 * the handle so a later loadModel can create a new one.
 */
package com.megvii.meglive.pe.liveness.lib.api;

import com.megvii.meglive.pe.liveness.lib.detector.FlashDetector;
import com.megvii.meglive.pe.liveness.lib.result.FlashResult;

public final class FlashLiveness {
    private static FlashLiveness instance;
    private FlashDetector detector;

    private FlashLiveness() {
        this.detector = new FlashDetector();
    }

    /**
     * Static synchronized already locks FlashLiveness.class, so the inner block re-enters it. The
     * instance is created lazily once.
     */
    public static synchronized FlashLiveness getInstance() {
        FlashLiveness flashLiveness;
        synchronized (FlashLiveness.class) {
            if (instance == null) {
                instance = new FlashLiveness();
            }
            flashLiveness = instance;
        }
        return flashLiveness;
    }

    /**
     * Without a handle this returns an empty FlashResult rather than null.
     */
    public final FlashResult detect(byte[] data, int width, int height, int appOrientation, boolean frontFlash,
            float rate, boolean isMirror) {
        return detector.detect(data, width, height, appOrientation, frontFlash, rate, isMirror);
    }

    public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
        return detector.getDeltaInfo(token, flag, info, extraInfo, data);
    }

    /**
     * All arguments are forwarded in order; leftChallenge lands in the parameter FlashDetector
     * names faceDetectPoints. Returns false if a handle already exists or if creating it or
     * loading the model fails.
     */
    public final boolean loadModel(String challenge, int proto, long timeout, long maxStepExcuteTime, long minStepExcuteTime,
            float dimmingScreenValue, String leftChallenge, float deta, float max, String lang, byte[] modelFile,
            byte[] actionLiveFile, byte[] imageQuality, int qualityLevel) {
        return detector.loadModel(challenge, proto, timeout, maxStepExcuteTime, minStepExcuteTime, dimmingScreenValue,
                leftChallenge, deta, max, lang, modelFile, actionLiveFile, imageQuality, qualityLevel);
    }

    public final void setFlashConfig(float config0, float config1, float config2, float config3, float config4,
                                     float config5, float config6, float config7, float config8, float config9,
                                     float config10, float config11, float config12, int intConfig0, int intConfig1,
                                     boolean flagConfig, float extraConfig) {
        FlashDetector flashDetector = detector;
        // Shares the class-wide lock with FlashDetector's methods, so configuration cannot run
        // during a frame or during release.
        synchronized (FlashDetector.class) {
            if (flashDetector.handle != 0) {
                flashDetector.detector.nativeFlashSetConfig(flashDetector.handle, config0, config1, config2, config3,
                        config4, config5, config6, config7, config8, config9, config10, config11, config12,
                        intConfig0, intConfig1, flagConfig, extraConfig);
            }
        }
    }

    /**
     * Calls into the native start only when a handle exists; otherwise it does nothing.
     */
    public final void startDetect() {
        FlashDetector flashDetector = detector;
        synchronized (FlashDetector.class) {
            if (flashDetector.handle != 0) {
                flashDetector.detector.nativeStartFlashLiveDetect(flashDetector.handle);
            }
        }
    }

    /**
     * Calls into the native stop under the same handle check and lock as startDetect.
     */
    public final void stopDetect() {
        FlashDetector flashDetector = detector;
        synchronized (FlashDetector.class) {
            if (flashDetector.handle != 0) {
                flashDetector.detector.nativeStopFlashLiveDetect(flashDetector.handle);
            }
        }
    }

    public final void release() {
        FlashDetector flashDetector = detector;
        synchronized (FlashDetector.class) {
            if (flashDetector.handle != 0) {
                flashDetector.detector.nativeFlashRelease(flashDetector.handle);
                // Cleared after the native release so later calls are skipped and a repeated
                // release does nothing.
                flashDetector.handle = 0;
            }
        }
    }

    /**
     * Resets native detection but keeps the handle and loaded model.
     */
    public final void resetDetect() {
        FlashDetector flashDetector = detector;
        synchronized (FlashDetector.class) {
            if (flashDetector.handle != 0) {
                flashDetector.detector.nativeFlashDetectReset(flashDetector.handle);
            }
        }
    }

    /**
     * Null when no handle exists.
     */
    public final byte[] getBestImage() {
        return detector.getBestImage();
    }
}
