/*
 * Wraps MegFlashLiveDetector together with its native handle, where zero means no model is loaded.
 * Each method locks FlashDetector.class, which FlashLiveness also takes for its direct native
 * calls, so frames, configuration and release never overlap. The public fields let FlashLiveness
 * call the natives and zero the handle.
 */
package com.megvii.meglive.pe.liveness.lib.detector;

import com.megvii.meglive.pe.liveness.lib.jni.MegFlashLiveDetector;
import com.megvii.meglive.pe.liveness.lib.result.FlashResult;

public class FlashDetector {
    public long handle;
    public MegFlashLiveDetector detector;

    public FlashDetector() {
        this.handle = 0;
        this.detector = new MegFlashLiveDetector();
    }

    /**
     * Unlike the action detector, each frame is one native detect call; start and stop come
     * separately through FlashLiveness. Without a handle this returns an empty result instead of
     * null.
     */
    public final FlashResult detect(byte[] data, int width, int height, int rotate, boolean frontFlash,
            float rate, boolean isMirror) {
        synchronized (FlashDetector.class) {
            FlashResult flashResult = new FlashResult();
            if (this.handle == 0) {
                return flashResult;
            }
            this.detector.nativeFlashLiveDetect(this.handle, data, width, height, rotate, frontFlash, rate, isMirror);
            flashResult.currentStep = this.detector.getFlashCurrentStep(this.handle);
            // Steps 0 and 1 read the quality error and progress. Steps 2, 4 and 6 read the failure
            // type, and step 5 reads progress. Step 3 and any other value leave only currentStep
            // set.
            switch (flashResult.currentStep) {
                case 0:
                    flashResult.qualityErrorType = this.detector.getFlashQualityErrorType(this.handle);
                    break;
                case 1:
                    flashResult.progress = this.detector.getProgress(this.handle);
                    break;
                case 2:
                case 4:
                    flashResult.detectFailedType = this.detector.getFlashDetectFailedType(this.handle);
                    break;
                case 5:
                    flashResult.progress = this.detector.getProgress(this.handle);
                    break;
                case 6:
                    flashResult.detectFailedType = this.detector.getFlashDetectFailedType(this.handle);
                    break;
            }
            return flashResult;
        }
    }

    public final String getDeltaInfo(String token, boolean flag, String info, String extraInfo, byte[] data) {
        synchronized (FlashDetector.class) {
            if (this.handle == 0) {
                return "";
            }
            // Null data is replaced with an empty byte array, so the native call always receives
            // an array.
            if (data == null) {
                data = "".getBytes();
            }
            return this.detector.getFlashDeltaInfo(this.handle, token, flag, info, extraInfo, data);
        }
    }

    public final boolean loadModel(String challenge, int proto, long timeout, long maxStepExcuteTime, long minStepExcuteTime,
            float dimmingScreenValue, String faceDetectPoints, float deta, float max, String lang, byte[] modelFile,
            byte[] actionLiveFile, byte[] imageQualityFile, int qualityLevel) {
        synchronized (FlashDetector.class) {
            if (this.handle != 0) {
                return false;
            }
            // qualityLevel goes into handle creation, and the three byte arrays go to the model
            // load below.
            this.handle = this.detector.nativeCreateFlashHandle(challenge, proto, timeout, maxStepExcuteTime,
                    minStepExcuteTime, dimmingScreenValue, faceDetectPoints, deta, max, lang, qualityLevel);
            // If creation succeeds but the load fails, the handle is kept, so a later loadModel
            // returns false until release.
            if (this.handle != 0) {
                return this.detector.nativeLoadFlashModel(this.handle, modelFile, actionLiveFile, imageQualityFile);
            }
            return false;
        }
    }

    /**
     * Null when no handle exists.
     */
    public final byte[] getBestImage() {
        synchronized (FlashDetector.class) {
            if (this.handle == 0) {
                return null;
            }
            return this.detector.nativeFlashGetImageBest(this.handle);
        }
    }
}
