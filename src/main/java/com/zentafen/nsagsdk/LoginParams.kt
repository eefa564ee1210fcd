/*
 * Sealed root of login variants, each with a display name and an optional tgtId.
 */
package com.zentafen.nsagsdk

/**
 * NSAG 登录
 */
sealed class LoginParams {
    abstract val name: String
    abstract val tgtId: String?
}
