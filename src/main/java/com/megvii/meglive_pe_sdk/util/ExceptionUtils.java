/*
 * Turns a throwable and its causes into the text Log prints for it.
 */
package com.megvii.meglive_pe_sdk.util;

import android.util.Log;

public final class ExceptionUtils {
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
