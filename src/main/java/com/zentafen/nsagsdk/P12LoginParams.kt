/*
 * Holds a key-store login: the store file, an optional key alias and PIN.
 */
package com.zentafen.nsagsdk

data class P12LoginParams @JvmOverloads constructor(
    val storeFile: String,
    val keyAlias: String? = null,
    override var userPin: String? = null,
    override var storePassword: String? = userPin,
    override val authType: KeyLoginParams.AuthType = KeyLoginParams.AuthType.CAS_SIGN,
    override val tgtId: String? = null,
) : KeyLoginParams() {
    override val name: String = "P12"

}
