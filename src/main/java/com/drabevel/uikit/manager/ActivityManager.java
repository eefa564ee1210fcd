package com.drabevel.uikit.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zentafen.common.utils.LiveDataBus;
import com.drabevel.uikit.activity.activation.KActivationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept by the lifecycle callbacks KztUikitSdk.init
 * registers.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * LiveDataBus key of the app's foreground (true) and background (false) switches.
     */
    public static final String KEY_FRONT_REAR_SWITCH = "keyFrontRearSwitch";
    private static final List<Activity> activityList = new ArrayList<>();
    /**
     * Started activities; the app is in the foreground while there is one.
     */
    private int startedCount;

    /**
     * The activity opened last that is still alive, or null.
     */
    public static Activity getCurActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }

    /**
     * Finishes every step of the activation wizard.
     */
    public static void closeActivationActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity instanceof KActivationActivity) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            LiveDataBus.get().with(KEY_FRONT_REAR_SWITCH).setValue(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            LiveDataBus.get().with(KEY_FRONT_REAR_SWITCH).setValue(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }
}
