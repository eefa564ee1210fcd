/*
 * Server error codes for an invalid or timed-out context, kept as strings for comparison.
 */
package com.zentafen.kzt.ssologin;

public class SsoError {
    //上下文无效(已过期)
    public static final String ERROR_CONTEXT_INVALID = "010001004002";
    //上下文超时(多次密码错误)
    public static final String ERROR_CONTEXT_TIMEOUT = "010001004003";
}
