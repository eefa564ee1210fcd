/*
 * Holds hardware readings for a health report as five nullable fields, all null by default;
 * HealthParams embeds one as its hardwareEnv.
 */
package com.zentafen.nsagsdk.remote.params

/**
 *
 * @description acquisition environment
 */
data class HardwareEnv(var deviceFeatures: String? = null,
                       var name: String? = null,
                       var root: Boolean? = null,
                       var sdChange: Boolean? = null,
                       var simChange: Boolean? = null) { override fun toString(): String {
    // Null fields print as the text null, so a fresh instance gives
    // HardwareEnv(deviceFeatures=null, name=null, root=null, sdChange=null, simChange=null).
    val builder = StringBuilder()
    builder.append("HardwareEnv(")
    builder.append("deviceFeatures=")
    builder.append(deviceFeatures)
    builder.append(", ")
    builder.append("name=")
    builder.append(name)
    builder.append(", ")
    builder.append("root=")
    builder.append(root)
    builder.append(", ")
    builder.append("sdChange=")
    builder.append(sdChange)
    builder.append(", ")
    builder.append("simChange=")
    builder.append(simChange)
    builder.append(')')
    return builder.toString()
} }
