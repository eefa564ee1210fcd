/*
 * Reads the host app's display label and version name through its PackageManager.
 */
package com.megvii.meglive_pe_sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app that hosts the SDK. */
public final class HostInfo {
    public final Context context;

    public HostInfo(Context context) {
        this.context = context;
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the version is reported as an empty string instead of
            // being thrown.
            return "";
        }
    }
}
