/*
 * Hides an activity's status and navigation bars through decor view system UI visibility flags.
 */
package com.megvii.meglive_pe_sdk.util;

import android.app.Activity;
import android.view.View;

public final class ImmersiveUtils {
    public static void toggleImmersiveMode(Activity activity) {
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // XOR flips each flag, so a second call restores the earlier state, and unrelated flags
        // are kept.
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    public static void enterImmersiveMode(Activity activity) {
        int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Assigns rather than ORs, so other visibility flags set earlier are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
