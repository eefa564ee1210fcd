/*
 * Pairs a Wi-Fi network's MAC string with its SSID string.
 */
package com.zentafen.nsagsdk.remote.params

data class Wifi(
                val mac :String,
                val ssid :String)
