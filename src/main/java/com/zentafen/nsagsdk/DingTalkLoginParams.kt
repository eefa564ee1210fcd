/*
 * DingTalk login parameters: a code, an optional tgtId and a fixed display name.
 */
package com.zentafen.nsagsdk

data class DingTalkLoginParams(
    val code: String,
    override val tgtId: String? = null
) : LoginParams() {
    override val name: String = "钉钉"
}
