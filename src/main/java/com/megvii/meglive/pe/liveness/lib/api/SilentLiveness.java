/*
 * Singleton front for silent liveness that owns one SilentDetector. detect, getDeltaInfo,
 * loadModel and getBestImage go through the detector. The config, start, stop, reset and release
 * calls use its public handle directly under the SilentDetector class lock and are skipped when
 * the handle is zero. loadModel must succeed first, and release zeroes the handle so a later
 * loadModel can create a fresh one.
 */
package com.megvii.meglive.pe.liveness.lib.api;

import com.megvii.meglive.pe.liveness.lib.detector.SilentDetector;
import com.megvii.meglive.pe.liveness.lib.result.SilentResult;

public final class SilentLiveness {
    private static SilentLiveness instance;
    private SilentDetector detector;

    private SilentLiveness() {
        this.detector = new SilentDetector();
    }

    /**
     * Static synchronized already holds SilentLiveness.class, so the inner block re-enters the
     * same lock. The instance is created on first call.
     */
    public static synchronized SilentLiveness getInstance() {
        SilentLiveness silentLiveness;
        synchronized (SilentLiveness.class) {
            if (instance == null) {
                instance = new SilentLiveness();
            }
            silentLiveness = instance;
        }
        return silentLiveness;
    }

    /**
     * Null when no handle exists; otherwise a result whose filled fields depend on its
     * currentStep.
     */
    public final SilentResult detect(byte[] data, int width, int height, int appOrientation) {
        return detector.detect(data, width, height, appOrientation);
    }

    public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
        return detector.getDeltaInfo(token, flag, info, extraInfo, data);
    }

    /**
     * Seventeen values passed unchanged to the native config; ignored when no handle exists.
     */
    public final void setSilentConfig(float config0, float config1, float config2, float config3, float config4,
                                      float config5, float config6, float config7, float config8, float config9,
                                      float config10, float config11, float config12, int intConfig0, int intConfig1,
                                      boolean flagConfig, float extraConfig) {
        SilentDetector silentDetector = detector;
        synchronized (SilentDetector.class) {
            if (silentDetector.handle != 0) {
                silentDetector.detector.nativeSilentSetConfig(silentDetector.handle, config0, config1, config2, config3,
                        config4, config5, config6, config7, config8, config9, config10, config11, config12,
                        intConfig0, intConfig1, flagConfig, extraConfig);
            }
        }
    }

    /**
     * Returns false when a handle already exists, and also when creating the handle or loading the
     * model fails.
     */
    public final boolean loadModel(String challenge, int proto, long timeout, byte[] modelFile, byte[] actionLiveFile,
                                   byte[] imageQuality) {
        return detector.loadModel(challenge, proto, timeout, modelFile, actionLiveFile, imageQuality);
    }

    /**
     * Native start runs only with a live handle.
     */
    public final void startDetect() {
        SilentDetector silentDetector = detector;
        synchronized (SilentDetector.class) {
            if (silentDetector.handle != 0) {
                silentDetector.detector.nativeStartSilentLiveDetect(silentDetector.handle);
            }
        }
    }

    /**
     * Native stop runs under the same lock and handle check as startDetect.
     */
    public final void stopDetect() {
        SilentDetector silentDetector = detector;
        synchronized (SilentDetector.class) {
            if (silentDetector.handle != 0) {
                silentDetector.detector.nativeStopSilentLiveDetect(silentDetector.handle);
            }
        }
    }

    public final void release() {
        SilentDetector silentDetector = detector;
        synchronized (SilentDetector.class) {
            if (silentDetector.handle != 0) {
                silentDetector.detector.nativeSilentRelease(silentDetector.handle);
                // Zeroing the handle skips all later native calls, lets loadModel run again, and
                // makes a second release do nothing.
                silentDetector.handle = 0;
            }
        }
    }

    /**
     * Resets detection while keeping the handle and its loaded model.
     */
    public final void resetDetect() {
        SilentDetector silentDetector = detector;
        synchronized (SilentDetector.class) {
            if (silentDetector.handle != 0) {
                silentDetector.detector.nativeSilentDetectReset(silentDetector.handle);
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
