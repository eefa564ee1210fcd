/*
 * Log levels a UserConfig can carry; DEBUG is the only one.
 */
package com.zentafen.smf.constant;

public enum LogLevel {
    DEBUG
}
