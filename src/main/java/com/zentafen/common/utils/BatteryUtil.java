/*
 * Reads battery state and uptime from system sources without keeping any state, and turns raw
 * broadcast extras into a BatteryInfoBean.
 */
package com.zentafen.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.zentafen.common.bean.BatteryInfoBean;

/**
 * 电池与开机时长工具类
 */
public class BatteryUtil {

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast.
     */
    public static BatteryInfoBean receiverBatteryInfo(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast, so nothing
        // has to be unregistered. The result can be null, which the next line handles.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // With an empty intent every extra falls back to its default: percent -1, status 未知,
            // temperature 0 and voltage 0.
            intent = new Intent();
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to a percentage: level 45 with scale 50 gives 45*100/50 = 90. A
        // negative level or a non-positive scale gives -1 instead of dividing by zero.
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        String status;
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = "充电中";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = "放电中";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = "未充电";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = "已充满";
                break;
            default:
                status = "未知";
        }
        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
        float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        return new BatteryInfoBean(percent, status, temperature, voltage);
    }

    /**
     * Milliseconds since boot.
     */
    public static long getBootTime() {
        return SystemClock.elapsedRealtime();
    }
}
