/*
 * Turns a map into JSON text and stamps each event with the stored tag, event name, biz token,
 * index and the current time in milliseconds. The tag is static and shared by all callers, and it
 * stays empty until init runs.
 */
package com.megvii.meglive_pe_sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Builds the SDK's event records, under the tag of the current module. */
public final class EventTracker {
    private static String tag = "";

    public static void init(String tag) {
        EventTracker.tag = tag;
    }

    public static String buildPayload(Map<String, Object> payload) {
        return new JSONObject(payload).toString();
    }

    public static JSONObject createEvent(String event, String bizToken, int index) {
        try {
            return new JSONObject().put("tag", tag).put("event", event).put("biz_token", bizToken)
                    .put("index", index).put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
