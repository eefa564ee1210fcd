/*
 * Carries a user name and password for login, plus an optional tgtId.
 */
package com.zentafen.nsagsdk

data class PasswdLoginParams @JvmOverloads constructor(
    val user: String,
    val password: String,
    override val tgtId: String? = null,
) : LoginParams() {
    override val name: String = "口令"
}
