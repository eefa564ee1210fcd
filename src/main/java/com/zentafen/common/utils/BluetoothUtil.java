/*
 * Finds a readable device name through three fallbacks in order. The method is an instance method,
 * so callers need an object even though it keeps no state.
 */
package com.zentafen.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zentafen.common.CommonUtils;

/**
 * 蓝牙工具类
 */
public class BluetoothUtil {

    /**
     * The device name users see: the Bluetooth name, else the system device name, else the
     * model.
     */
    public String getName() {
        String name = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                name = adapter.getName();
            }
        } catch (SecurityException e) {
            LogUtil.w("BluetoothUtil", "no bluetooth permission: " + e.getMessage());
        }
        // TextUtils.isEmpty also covers null, so both a missing adapter and a blank name move on
        // to the system setting.
        if (TextUtils.isEmpty(name)) {
            name = Settings.Global.getString(CommonUtils.getAppContext().getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }
}
