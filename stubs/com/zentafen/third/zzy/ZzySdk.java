package com.zentafen.third.zzy;

import android.app.Application;
import android.os.Build;

import com.zentafen.kzt.ssologin.callback.KztCallback;

/**
 * Stand-in for the ZZY integration SDK (a vendor library that is not in the tree): the three
 * calls the app makes. It keeps no state of its own; only the app's main process runs the
 * app's set-up.
 */
public class ZzySdk {

    public static void initWithAttachBaseContext(Application application) {
    }

    /**
     * True in the app's main process, where the app goes on with its own set-up.
     */
    public static boolean initWithOnCreate(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        String processName = Application.getProcessName();
        return processName == null || processName.equals(application.getPackageName());
    }

    public static void logout(KztCallback<Boolean> callback) {
        callback.onSuccess(true);
    }
}
