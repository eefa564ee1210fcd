package com.zentafen.nsagvpn.pasovat

object PasovatJniCallback {
    var sessionHandler: Pasovat.SessionHandler? = null

    /**
     * 此处为 Pasovat 提供 session security 临时凭证
     * @return 若为空，返回空字符串
     */
    @JvmStatic
    fun session(id: String): String = kotlin.runCatching {
        // A null handler and a throwing handler both give an empty string.
        sessionHandler?.session(id)
    }.getOrNull() ?: ""
}
