/*
 * Login parameters for SMS-code login: phone number, received code and optional tgtId.
 */
package com.zentafen.nsagsdk

data class SmsLoginParams(val phoneNum: String, val code: String, override val tgtId: String? = null) : LoginParams() {
    override val name: String = "短信"
}
