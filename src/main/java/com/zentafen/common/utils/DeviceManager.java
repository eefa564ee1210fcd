/*
 * Wraps Android's DevicePolicyManager in a lazily created singleton, bound to the context from
 * CommonUtils.getAppContext and the DeviceReceiver admin component. Most policy methods first
 * check that this component is an active device admin and otherwise show an error toast instead of
 * acting. onActivate must therefore have succeeded, through the system screen it opens, before
 * lock, wipe, camera, encryption or password calls have any effect. Activities are started with
 * FLAG_ACTIVITY_NEW_TASK, so the stored context need not be an Activity.
 */
package com.zentafen.common.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zentafen.common.CommonUtils;
import com.zentafen.common.receiver.DeviceReceiver;

/**
 * <p>Title: DeviceManage</p>
 * <p>Description: 设备管理类</p>
 *
 */


public class DeviceManager {
    private final Context context;
    private final DevicePolicyManager devicePolicyManager;
    private final ComponentName componentName;


    /**
     * The JVM initialises this holder, and so builds the singleton, on the first getInstance call;
     * class initialisation runs once even with concurrent callers.
     */
    private static final class MDeviceMethodHolder {
        static final DeviceManager mDeviceMethod = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return MDeviceMethodHolder.mDeviceMethod;
    }

    /**
     * Runs once, so the three fields keep their values for as long as the class stays loaded.
     */
    private DeviceManager() {
        context = CommonUtils.getAppContext();
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Identifies the admin receiver; every isAdminActive check and policy call below uses this
        // same component.
        componentName = new ComponentName(context, DeviceReceiver.class);
    }




    /**
     * 锁屏设置的时间
     *
     * @param timeMs 锁屏时间 （毫秒）
     */
    public void setMaximumTimeToLock(long timeMs) {
        if (devicePolicyManager.isAdminActive(componentName)) {
            // Zero or negative times are ignored silently, with no toast.
            if (timeMs > 0) {
                devicePolicyManager.setMaximumTimeToLock(componentName, timeMs);
            }
        } else {
            ToastUtils.showError("请先激活设备");
        }
    }

    /**
     * 激活设备
     */
    public void onActivate() {
        if (!devicePolicyManager.isAdminActive(componentName)) {
            // Opens the system screen that asks the user to grant admin rights. Activation waits
            // on the user, so isAdminActive stays false until they accept.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "提示文字");
            // Required for starting an Activity from a context that is not itself an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showError("设备已经激活,请勿重复激活");
        }
    }


    /**
     * 取消激活
     */
    public void onRemoveActivate() {
        // Drops admin rights; afterwards the guarded methods only show the "activate first" toast
        // until onActivate succeeds again.
        devicePolicyManager.removeActiveAdmin(componentName);
    }

    /**
     * 启动锁屏界面
     */
    public void startLockMethod() {
        // Opens the system screen for choosing a new lock-screen password, with no admin-rights
        // check.
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 选择锁屏设置方式
     */
    public void setLockMethod() {
        if (devicePolicyManager.isAdminActive(componentName)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            // The quality is set before the screen starts, so the screen requires at least a
            // numeric password.
            devicePolicyManager.setPasswordQuality(componentName, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showError("请先激活设备");
        }

    }

    /**
     * 立即锁屏
     */
    public void lockNow() {
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.lockNow();
        } else {
            ToastUtils.showError("请先激活设备");
        }
    }

    /**
     * 清除设备数据（包括外部存储）
     */
    public void wipeData() {
        if (devicePolicyManager.isAdminActive(componentName)) {
            // WIPE_EXTERNAL_STORAGE makes the factory reset also erase external storage; the wipe
            // cannot be undone.
            devicePolicyManager.wipeData(DevicePolicyManager.WIPE_EXTERNAL_STORAGE);
        } else {
            ToastUtils.showError("请先激活设备");
        }

    }


    /**
     * 禁用/启用相机
     *
     * @param disabled true:禁用相机/ false:启用相机
     */
    public void setCameraDisabled(boolean disabled) {
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.setCameraDisabled(componentName, disabled);
        } else {
            ToastUtils.showError("请先激活设备");
        }
    }

    /**
     * 设置存储器加密
     *
     * @param active ture:加密/false:不加密
     */
    public void setStorageEncryption(boolean active) {

        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.setStorageEncryption(componentName, active);
        } else {
            ToastUtils.showError("请先激活设备");
        }
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setPassword(String password) {
        if (devicePolicyManager.isAdminActive(componentName)) {
            // RESET_PASSWORD_REQUIRE_ENTRY stops other admins from changing the password again
            // until the user has entered it once.
            devicePolicyManager.resetPassword(password, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
        } else {
            ToastUtils.showError("请先激活设备");
        }
    }

}
