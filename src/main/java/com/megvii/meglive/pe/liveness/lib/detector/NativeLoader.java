/*
 * Loads megface_faceid then MegLivePEJni, turning any Throwable into a printed trace and a false
 * result.
 */
package com.megvii.meglive.pe.liveness.lib.detector;

public final class NativeLoader {
    public static boolean loadNativeLibraries() {
        try {
            System.loadLibrary("megface_faceid");
            System.loadLibrary("MegLivePEJni");
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
