/*
 * Immutable snapshot of one battery reading. As BatteryUtil builds it, level is a percentage or -1
 * when unknown, and status is a Chinese label rather than a system code.
 */
package com.zentafen.common.bean;

/**
 * 电池信息：电量百分比、状态、温度（摄氏度）、电压（mV）
 */
public class BatteryInfoBean {
    private final int level;
    private final String status;
    private final float temperature;
    private final int voltage;

    public BatteryInfoBean(int level, String status, float temperature, int voltage) {
        this.level = level;
        this.status = status;
        this.temperature = temperature;
        this.voltage = voltage;
    }

    public int getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }
}
