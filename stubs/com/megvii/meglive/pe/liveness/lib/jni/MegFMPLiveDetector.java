/*
 * Stand-in for the silent (FMP) liveness engine natives (libMegLivePEJni.so, not served): plain Java, no
 * library and no engine. It makes no handle, so the SDK's loadModel fails and its detect calls never reach it.
 */
package com.megvii.meglive.pe.liveness.lib.jni;

public class MegFMPLiveDetector {
    public long nativeCreateSilentHandle(String challenge, int proto, long timeout) { return 0; }
    public boolean nativeLoadSilentModel(long handle, byte[] model, byte[] actionModel, byte[] qualityModel) { return false; }
    public void nativeSilentLiveDetect(long handle, byte[] data, int rotate, int width, int height) { }
    public int getSilentCurrentStep(long handle) { return 0; }
    public int getSilentQualityErrorType(long handle) { return 0; }
    public String getFailedValue(long handle) { return ""; }
    public float getProgress(long handle) { return 0; }
    public int getSilentDetectFailedType(long handle) { return 0; }
    public String getSilentDeltaInfo(long handle, String token, boolean flag, String info, String extra, byte[] data) { return ""; }
    public void nativeSilentSetConfig(long handle, float c0, float c1, float c2, float c3, float c4, float c5, float c6,
            float c7, float c8, float c9, float c10, float c11, float c12, int i0, int i1, boolean flag, float extra) { }
    public void nativeStartSilentLiveDetect(long handle) { }
    public void nativeStopSilentLiveDetect(long handle) { }
    public void nativeSilentRelease(long handle) { }
    public void nativeSilentDetectReset(long handle) { }
    public byte[] nativeSilentGetImageBest(long handle) { return null; }
}
