/*
 * Static checks of the running SDK level against Android Q, P and M; each uses >=, so it returns
 * true on the named release as well as on any later one.
 */
package com.zentafen.biometric.uitls;

import android.os.Build;

/**
 * Function:安卓版本判断工具类
 */
public class AndrVersionUtil {

    public static boolean isAboveAndrQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAboveAndrP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAboveAndrM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
