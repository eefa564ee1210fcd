package com.zentafen.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具类。解析失败时记录日志并返回 null，不抛出异常。
 */
public class GsonUtils {

    private static final String TAG = "GsonUtils";
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static JsonObject toJsonObj(Object object) {
        return gson.toJsonTree(object).getAsJsonObject();
    }

    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    public static JsonArray toJsonArr(List<?> list) {
        return gson.toJsonTree(list).getAsJsonArray();
    }

    public static JsonArray toJsonArr(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    public static String toJSONArray(JsonArray array) {
        return array.toString();
    }

    /**
     * type is a Class or any generic Type.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            LogUtil.e(TAG, "fromJson " + type + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses a JSON array, each element into the element type.
     */
    public static <T> List<T> parseBeanArr(String json, Type elementType) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : toJsonArr(json)) {
            list.add(gson.fromJson(element, elementType));
        }
        return list;
    }

    /**
     * The value of key in a JSON object as text, or null when it is missing or JSON null.
     */
    public static String getString(String json, String key) {
        JsonElement element = toJsonObject(json).get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
