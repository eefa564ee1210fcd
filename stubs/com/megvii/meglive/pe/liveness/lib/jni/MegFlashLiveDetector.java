/*
 * Stand-in for the colour-flash liveness engine natives (libMegLivePEJni.so, not served): plain Java, no
 * library and no engine. It makes no handle, so the SDK's loadModel fails and its detect calls never reach it.
 */
package com.megvii.meglive.pe.liveness.lib.jni;

public class MegFlashLiveDetector {
    public long nativeCreateFlashHandle(String challenge, int proto, long timeout, long maxStepTime, long minStepTime,
            float dimming, String points, float deta, float max, String lang, int qualityLevel) { return 0; }
    public boolean nativeLoadFlashModel(long handle, byte[] model, byte[] actionModel, byte[] qualityModel) { return false; }
    public void nativeFlashLiveDetect(long handle, byte[] data, int width, int height, int rotate, boolean frontFlash,
            float rate, boolean mirror) { }
    public int getFlashCurrentStep(long handle) { return 0; }
    public int getFlashQualityErrorType(long handle) { return 0; }
    public float getProgress(long handle) { return 0; }
    public int getFlashDetectFailedType(long handle) { return 0; }
    public String getFlashDeltaInfo(long handle, String token, boolean flag, String info, String extra, byte[] data) { return ""; }
    public void nativeFlashSetConfig(long handle, float c0, float c1, float c2, float c3, float c4, float c5, float c6,
            float c7, float c8, float c9, float c10, float c11, float c12, int i0, int i1, boolean flag, float extra) { }
    public void nativeStartFlashLiveDetect(long handle) { }
    public void nativeStopFlashLiveDetect(long handle) { }
    public void nativeFlashRelease(long handle) { }
    public void nativeFlashDetectReset(long handle) { }
    public byte[] nativeFlashGetImageBest(long handle) { return null; }
}
