/*
 * Holds two nullable operating-system readings, devMode and version, both null by default;
 * toString prints unset values as the text null.
 */
package com.zentafen.nsagsdk.remote.params

/**
 *
 * @description acquisition environment
 */
data class OsEnv(var devMode: String? = null,
                 var version: String? = null) { override fun toString(): String {
    val builder = StringBuilder()
    builder.append("OsEnv(")
    builder.append("devMode=")
    builder.append(devMode)
    builder.append(", ")
    builder.append("version=")
    builder.append(version)
    builder.append(')')
    return builder.toString()
} }
