package com.zentafen.smf.constant;

/**
 * SMF_TRACE_ID: the id that marks this client's calls in the logs.
 */
public enum UserInfo {
    SMF_TRACE_ID
}
