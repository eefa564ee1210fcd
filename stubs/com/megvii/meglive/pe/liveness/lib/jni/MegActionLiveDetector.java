/*
 * Stand-in for the action-liveness engine natives (libMegLivePEJni.so, not served): plain Java, no library
 * and no engine. It makes no handle, so the SDK's loadModel fails and its detect calls never reach it.
 */
package com.megvii.meglive.pe.liveness.lib.jni;

public class MegActionLiveDetector {
    public long nativeCreateActionHandle(boolean random, int proto, int count, String challenge, int[] actions) { return 0; }
    public boolean nativeLoadActionModel(long handle, byte[] model, byte[] actionModel, byte[] qualityModel) { return false; }
    public void nativeStartActionLiveDetect(long handle) { }
    public void nativeStopActionLiveDetect(long handle) { }
    public void nativeActionLiveDetect(long handle, byte[] data, int width, int height, int orientation) { }
    public int getActionCurrentStep(long handle) { return 0; }
    public int getActionQualityErrorType(long handle) { return 0; }
    public int getCurrentActionIndex(long handle) { return 0; }
    public int getSelectedAction(long handle) { return 0; }
    public int getActionTimeout(long handle) { return 0; }
    public int getDetectTime(long handle) { return 0; }
    public int getActionCount(long handle) { return 0; }
    public int getActionDetectFailedType(long handle) { return 0; }
    public String getActionDeltaInfo(long handle, String token, boolean flag, String info, String extra, byte[] data) { return ""; }
    public void nativeSetMirrorConfig(long handle, float c0, float c1, float c2, float c3, float c4, float c5, float c6,
            float c7, float c8, float c9, float c10, float c11, float c12, int i0, int i1, boolean flag, float extra) { }
    public void nativeSetActionConfig(long handle, boolean o0, boolean o1, boolean o2, boolean o3, boolean o4,
            boolean o5, boolean o6, boolean o7) { }
    public void nativeResetActionQueue(long handle, int[] actions) { }
    public void nativeActionDetectReset(long handle) { }
    public void nativeActionRelease(long handle) { }
    public byte[] nativeActionGetImageBest(long handle) { return null; }
    public byte[] nativeActionGetMirrorImageBest(long handle) { return null; }
}
