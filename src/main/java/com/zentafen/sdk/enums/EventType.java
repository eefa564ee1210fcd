/*
 * Lists the success and failure outcomes for SDK init, login and logout.
 */
package com.zentafen.sdk.enums;

public enum EventType {
    INIT_SUCCESS,
    INIT_FAIL,
    LOGIN_SUCCESS,
    LOGIN_FAIL,
    LOGOUT_SUCCESS,
    LOGOUT_FAIL
}
