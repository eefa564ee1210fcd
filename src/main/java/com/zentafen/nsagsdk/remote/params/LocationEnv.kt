/*
 * Holds network and position readings as three nullable fields that default to null; toString
 * prints wifi through its own toString, or as null when it is unset.
 */
package com.zentafen.nsagsdk.remote.params

/**
 *
 * @description acquisition environment
 */
data class LocationEnv(var accessInternet: Boolean? = null,
                       var gps: String? = null,
                       var wifi: Wifi? = null) { override fun toString(): String {
    val builder = StringBuilder()
    builder.append("LocationEnv(")
    builder.append("accessInternet=")
    builder.append(accessInternet)
    builder.append(", ")
    builder.append("gps=")
    builder.append(gps)
    builder.append(", ")
    builder.append("wifi=")
    builder.append(wifi)
    builder.append(')')
    return builder.toString()
} }
