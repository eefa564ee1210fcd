/*
 * Carries a mobile number and a captcha value together as one request body.
 */
package com.zentafen.nsagsdk.remote.params

data class SendVerifyCodeParams(
    val mobile: String,
    val captcha: String
)
