/*
 * Reads the current screen width in pixels from the system resources' display metrics.
 */
package com.zentafen.common.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
