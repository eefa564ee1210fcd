/*
 * Holds a terminal's identity, location and network addresses as nested data classes and packs
 * them into one Base64 string, which Gson builds from the whole tree as JSON before logging and
 * encoding it.
 */
package com.zentafen.nsagsdk.remote.entity.local

import json.JsonUtils

import app.injection.defaultLogcat

import android.util.Base64

import xyz.liut.logcat.LogLevel

data class TerminalInfoBean(
    var clientId: String,
    var gps: String,
    var model: String,
    var name: String,
    var osVersion: String,
    var userAgent: String,
    var version: String,
    var imei: String,
    var imei2: String,
    var address: Address
) {
    /**
     * Nesting Ip here gives the JSON keys address.ip.v4 and address.ip.v6.
     */
    data class Address(
        var ip: Ip,
        var mac: String
    ) {
        data class Ip(
            var v4: String,
            var v6: String
        )
    }


    /**
     * Serializes this bean to JSON and returns it Base64-encoded without line wraps.
     */
    fun toBase64String(): String{
        val terminalInfoStr = JsonUtils.gson.toJson(this)

        defaultLogcat.println(LogLevel.DEBUG, null, "terminalInfoStr = $terminalInfoStr", null)
        // Kotlin's toByteArray defaults to UTF-8, so the encoded bytes are the JSON's UTF-8 form.
        return Base64.encodeToString(terminalInfoStr.toByteArray(), Base64.NO_WRAP)
    }

}
