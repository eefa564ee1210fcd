/*
 * Holds the server's current time as three strings: the UTC time, the time-zone name and a
 * timestamp in that zone. Each has a plain getter and setter, and nothing parses or converts
 * between them.
 */
package com.zentafen.kzt.ssologin.bean;

/**
 * 获取服务器当前时间数据
 */
public class ServerTimeBean {

    /**
     * 服务器当前时间UTC标准时间
     */
    private String gmtTime;

    /**
     * 当前地点时区
     */
    private String currentTimeZone;

    /**
     * 当前时区时间戳
     */
    private String currentTimeZoneTimeStamp;

    public String getGmtTime() {
        return gmtTime;
    }

    public void setGmtTime(String gmtTime) {
        this.gmtTime = gmtTime;
    }

    public String getCurrentTimeZone() {
        return currentTimeZone;
    }

    public void setCurrentTimeZone(String currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    /**
     * The timestamp is text, so callers must parse it themselves. It is null until it is set.
     */
    public String getCurrentTimeZoneTimeStamp() {
        return currentTimeZoneTimeStamp;
    }

    public void setCurrentTimeZoneTimeStamp(String currentTimeZoneTimeStamp) {
        this.currentTimeZoneTimeStamp = currentTimeZoneTimeStamp;
    }

    @Override
    public String toString() {
        // Prints the three time strings quoted, with null fields shown as 'null'.
        return "ServerTimeBean{" +
                "gmtTime='" + gmtTime + '\'' +
                ", currentTimeZone='" + currentTimeZone + '\'' +
                ", currentTimeZoneTimeStamp='" + currentTimeZoneTimeStamp + '\'' +
                '}';
    }
}
