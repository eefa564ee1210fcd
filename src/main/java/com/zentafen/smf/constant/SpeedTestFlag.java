package com.zentafen.smf.constant;

/**
 * Named by AbstractCertMgrApi; no caller passes a value.
 */
public enum SpeedTestFlag {
}
