/*
 * Wraps MegFMPLiveDetector together with its native handle, where zero means no model is loaded.
 * Each method locks SilentDetector.class, which SilentLiveness also holds for its direct native
 * calls, so detection, configuration and release are serialized across all instances. The public
 * fields let SilentLiveness call the natives and zero the handle.
 */
package com.megvii.meglive.pe.liveness.lib.detector;

import com.megvii.meglive.pe.liveness.lib.jni.MegFMPLiveDetector;
import com.megvii.meglive.pe.liveness.lib.result.SilentResult;

public class SilentDetector {
    public long handle;
    public MegFMPLiveDetector detector;

    public SilentDetector() {
        this.handle = 0;
        this.detector = new MegFMPLiveDetector();
    }

    /**
     * Parameters are ordered data, rotate, width, height, unlike the other detectors. Each frame
     * is a single native call, and start and stop come through SilentLiveness. Returns null when
     * no handle exists.
     */
    public final SilentResult detect(byte[] data, int rotate, int width, int height) {
        synchronized (SilentDetector.class) {
            SilentResult silentResult = new SilentResult();
            if (this.handle == 0) {
                return null;
            }
            this.detector.nativeSilentLiveDetect(this.handle, data, rotate, width, height);
            silentResult.currentStep = this.detector.getSilentCurrentStep(this.handle);
            if (silentResult.currentStep == 0) {
                silentResult.qualityErrorType = this.detector.getSilentQualityErrorType(this.handle);
                // When qualityErrorType is 1, failedValue is set to an empty string without asking
                // the native side; any other quality error reads the value from native.
                silentResult.failedValue = silentResult.qualityErrorType == 1 ? "" : this.detector.getFailedValue(this.handle);
            } else if (silentResult.currentStep == 1) {
                silentResult.progress = this.detector.getProgress(this.handle);
            } else if (silentResult.currentStep == 2) {
                silentResult.detectFailedType = this.detector.getSilentDetectFailedType(this.handle);
            }
            return silentResult;
        }
    }

    public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
        synchronized (SilentDetector.class) {
            if (this.handle == 0) {
                return "";
            }
            // Null data becomes an empty byte array, so the native call always gets an array.
            if (data == null) {
                data = "".getBytes();
            }
            return this.detector.getSilentDeltaInfo(this.handle, token, flag, info, extraInfo, data);
        }
    }

    public final boolean loadModel(String challenge, int proto, long timeout, byte[] modelFile, byte[] actionLiveFile,
                                   byte[] imageQuality) {
        synchronized (SilentDetector.class) {
            if (this.handle != 0) {
                return false;
            }
            // If the handle is created but the model load below fails, the handle stays set, and
            // further loadModel calls return false until release.
            this.handle = this.detector.nativeCreateSilentHandle(challenge, proto, timeout);
            if (this.handle != 0) {
                return this.detector.nativeLoadSilentModel(this.handle, modelFile, actionLiveFile, imageQuality);
            }
            return false;
        }
    }

    /**
     * Null when no handle exists.
     */
    public final byte[] getBestImage() {
        synchronized (SilentDetector.class) {
            if (this.handle == 0) {
                return null;
            }
            return this.detector.nativeSilentGetImageBest(this.handle);
        }
    }
}
