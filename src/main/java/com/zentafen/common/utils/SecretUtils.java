package com.zentafen.common.utils;

import android.text.TextUtils;

/**
 * 日志脱敏工具类
 */
public class SecretUtils {

    /**
     * Every character becomes '*'.
     */
    public static String replaceStr2Star(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return new String(new char[text.length()]).replace('\0', '*');
    }

    /**
     * The SHA-256 of the text, so log lines about the same user or session can be matched without
     * showing the value.
     */
    public static String encryptInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return HashUtils.getSHA256(text);
    }
}
