/*
 * Extension helpers on SsoApi, each filling a fixed form-field map for one login method and
 * sending it through loginTicket. loginTicket chooses the endpoint: a non-null tgtId
 * re-authenticates that existing TGT, otherwise a new TGT is created. Either way the string reply
 * is returned unchanged. The type field names the method for the server; loginByPassword sends no
 * type.
 */
package net.brimeza.api

/**
 * WeChat and DingTalk send the same code and mobile="true" fields and differ only in type.
 */
suspend fun SsoApi.loginByWeChat(terminalInfo: String, code: String, tgtId: String?): String {
    return this.loginTicket(
        terminalInfo, mapOf("code" to code, "type" to "weChat", "mobile" to "true"), tgtId
    )
}

/**
 * 登录获取TGT
 */
suspend fun SsoApi.loginTicket(
    terminalInfo: String,
    loginParams: Map<String, String>,
    tgtId: String?,
): String {
    // For example, a null tgtId posts to v1/tickets, while tgtId "T1" posts the same fields to
    // v1/tickets/T1/reAuth.
    return if (tgtId != null) this.reAuthTicket(terminalInfo, loginParams, tgtId)
    else this.createTicket(terminalInfo, loginParams)
}

/**
 * 随机数登录
 * @param random 安全随机数
 * @param signMessage 安全随机数签名
 */
suspend fun SsoApi.loginByRandomSign(
    terminalInfo: String,
    random: String,
    signMessage: String,
    tgtId: String?,
): String {
    return this.loginTicket(
        terminalInfo,
        mapOf("random" to random, "signMessage" to signMessage, "type" to "svs"),
        tgtId
    )
}

/**
 * Passes a caller-built field map straight through, for field sets the helpers here do not build.
 */
suspend fun SsoApi.login(
    terminalInfo: String,
    loginParams: Map<String, String>,
    tgtId: String?,
): String {
    return this.loginTicket(terminalInfo, loginParams, tgtId)
}

suspend fun SsoApi.loginBySsl(terminalInfo: String, sslToken: String, tgtId: String?): String {
    return this.loginTicket(
        terminalInfo, mapOf("sslToken" to sslToken, "type" to "ssl"), tgtId
    )
}

/**
 * The mobile field here carries the phone number, unlike the "true" flag the WeChat and DingTalk
 * logins send.
 */
suspend fun SsoApi.loginBySms(
    terminalInfo: String, mobile: String, verifyCode: String, tgtId: String?,
): String {
    return this.loginTicket(
        terminalInfo,
        mapOf("mobile" to mobile, "verifyCode" to verifyCode, "type" to "sms"),
        tgtId
    )
}

suspend fun SsoApi.loginByDingTalk(terminalInfo: String, code: String, tgtId: String?): String {
    return this.loginTicket(
        terminalInfo,
        mapOf("code" to code, "type" to "dingTalk", "mobile" to "true"),
        tgtId
    )
}

/**
 * Without a type field, the server gets only the username and password fields.
 */
suspend fun SsoApi.loginByPassword(
    terminalInfo: String, username: String, password: String, tgtId: String?,
): String {
    return this.loginTicket(
        terminalInfo, mapOf("username" to username, "password" to password), tgtId
    )
}
