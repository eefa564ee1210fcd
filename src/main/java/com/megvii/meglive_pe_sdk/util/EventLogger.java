package com.megvii.meglive_pe_sdk.util;

import org.json.JSONArray;

/**
 * The events of one detection round (readLog gives them as a JSON array) and the pending log that
 * LivenessSdk.takeSdkLog hands out once.
 */
public final class EventLogger {
    public static String pendingLog = "";
    private static JSONArray events = new JSONArray();

    public static synchronized void clear() {
        events = new JSONArray();
    }

    public static synchronized void append(String log) {
        pendingLog += log;
    }

    public static synchronized void addEvent(Object event) {
        events.put(event);
    }

    public static synchronized String readLog() {
        return events.length() == 0 ? "" : events.toString();
    }
}
