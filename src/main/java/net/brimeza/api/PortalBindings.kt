/*
 * Extension functions on PortalApi that build the request bodies and URLs its methods expect.
 * bindWeChat and bindDingTalk wrap an authorization code in a JSON object with mobile set to true
 * and post it to the matching ByCode endpoint. fetchVpnTicket turns a VPN node address into the
 * full ticket URL.
 */
package net.brimeza.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.VpnTicket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 绑定微信
 */
suspend fun PortalApi.bindWeChat(code: String): BaseEntity<JsonElement> {
    // JsonPrimitive(true) makes mobile a JSON boolean, so code "abc" yields
    // {"mobile":true,"code":"abc"}.
    val params = JsonObject().apply {
        add("mobile", JsonPrimitive(true))
        add("code", JsonPrimitive(code))
    }
    val requestBody =
        params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return bindWeChatByCode(requestBody)
}

suspend fun PortalApi.bindDingTalk(code: String): BaseEntity<JsonElement> {
    val params = JsonObject().apply {
        add("mobile", JsonPrimitive(true))
        add("code", JsonPrimitive(code))
    }
    val requestBody =
        params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return bindDingTalkByCode(requestBody)
}

/**
 * 获取vpn票据
 * @param nodeUrl vpn服务地址
 */
suspend fun PortalApi.fetchVpnTicket(@Url nodeUrl: String, @Query("ext") ext: String? = null): BaseEntity<VpnTicket> {
    // The suffix is appended after a literal slash, so nodeUrl needs scheme and host and no
    // trailing slash. ext defaults to null and is then dropped from the query.
    return getVpnTicket("$nodeUrl/nsag/v1/my/vpn/ticket", ext)
}
