/*
 * Login parameters for WeChat login: a code and optional tgtId.
 */
package com.zentafen.nsagsdk

data class WeChatLoginParams(val code: String, override val tgtId: String? = null) : LoginParams() {
    override val name = "微信"
}
