package com.zentafen.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * Results from the settings screen arrive in onActivityResult with this code.
     */
    public static final int GOTO_SEETING_CODE = 0x98;

    /**
     * Checks if the app has permission to access one or more system permissions.
     *
     * @param context     from which to check permissions. Cannot be null.
     * @param permissions to be checked.
     * @return true if the app has permission else returns false.
     */
    public static boolean hasPermissions(@NonNull Context context, String... permissions) {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request a list of permissions needed. Permissions that are already granted are not requested again.
     *
     * @param activity from which permissions are to be requested. Cannot be null.
     * @param reqCode  specific request code
     */
    public static void requestPermissions(@NonNull Activity activity, int reqCode, @NonNull String[] permissions) {
        // When everything is already granted, nothing is requested and no result callback follows.
        List<String> permitList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permitList.add(permission);
            }
        }
        String[] perms = permitList.toArray(new String[0]);
        if (!permitList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, perms, reqCode);
        }
    }

    /**
     * permissions and grantResults are parallel arrays. An interrupted request delivers empty
     * arrays, which are treated as a cancellation and reported to neither callback.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionCallbacks callbacks) {
        List<String> grantPerms = new ArrayList<>();
        List<String> deniedPerms = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantPerms.add(permission);
            } else {
                //denied
                deniedPerms.add(permission);
            }
        }
        // Report granted permissions, if all were granted.
        if (deniedPerms.isEmpty() && !grantPerms.isEmpty()) {
            // isAllGranted is always true on this path.
            callbacks.onPermissionsAllGranted(requestCode, grantPerms, true);
        }

        // Report denied permissions, if any.
        if (!deniedPerms.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, deniedPerms);
        }

    }

    public interface PermissionCallbacks {

        void onPermissionsAllGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }


    public static boolean somePermissionPermanentlyDenied(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        for (String deniedPermission : deniedPermissions) {
            if (permissionPermanentlyDenied(activity, deniedPermission)) {
                return true;
            }
        }

        return false;
    }

    public static boolean permissionPermanentlyDenied(@NonNull Activity activity, @NonNull String deniedPermission) {
        // Also false before the permission was ever requested. The result only means "permanently
        // denied" after at least one denial.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission);
    }

    public static void showDialogGoToAppSettting(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage("应用缺乏必要的权限，是否前往手动授予该权限？")
                .setPositiveButton("确定", (dialogInterface, i) -> {

                    PermissionUtils.goToAppSetting(activity);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> activity.finish()).setCancelable(false).show();
    }


    public static void goToAppSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, GOTO_SEETING_CODE);
    }

    public static void showPermissionReason(int reqCode, Activity activity, String[] permission, String reason) {
        new AlertDialog.Builder(activity).setTitle("权限申请").setMessage(reason)
                .setPositiveButton("确定", (dialogInterface, i) -> {

                    // Asks again only for permissions still not granted.
                    PermissionUtils.requestPermissions(activity, reqCode, permission);
                }).setCancelable(false).show();
    }

}
