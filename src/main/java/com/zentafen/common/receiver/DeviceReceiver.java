/*
 * Device-admin callbacks that log each state change. When admin rights are turned off, onDisabled
 * schedules a new DeviceManager activation request after a delay. The other callbacks only log,
 * and onDisableRequested also returns the base class's default warning text.
 */
package com.zentafen.common.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zentafen.common.utils.DeviceManager;
import com.zentafen.common.utils.LogUtil;

/**
 * 设备管理广播
 */
public class DeviceReceiver extends DeviceAdminReceiver {
    private static final String TAG = "DeviceReceiver";

    /**
     * 设备管理：可用
     */
    @Override
    public void onEnabled(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：可用");
    }

    /**
     * 设备管理：不可用
     */
    @Override
    public void onDisabled(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：不可用");
        // 延迟3秒后重新请求激活设备管理
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().onActivate();
            }
        }, 3000);
    }

    /**
     * 设备管理：警告有关禁止用户的请求
     */
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：警告有关禁止用户的请求");
        return super.onDisableRequested(context, intent);
    }

    /**
     * 设备管理：密码已经改变
     */
    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：密码己经改变");
    }

    /**
     * 设备管理：改变密码失败
     */
    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：改变密码失败");
    }

    /**
     * 设备管理：改变密码成功
     */
    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        LogUtil.d(TAG, "设备管理：改变密码成功");
    }

}
