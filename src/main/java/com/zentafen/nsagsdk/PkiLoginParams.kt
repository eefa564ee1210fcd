/*
 * Describes a key login through a device, application and container, each optional and null by
 * default.
 */
package com.zentafen.nsagsdk

data class PkiLoginParams @JvmOverloads constructor(
    val devName: String? = null,
    val applicationName: String? = null, //应用名称
    val containerName: String? = null, //容器名称
    override var userPin: String? = null,
    override val authType: KeyLoginParams.AuthType = KeyLoginParams.AuthType.CAS_SIGN,
    override val tgtId: String? = null,
    val mdType: String = "2",
) : KeyLoginParams() {
    override val name: String = "PKI"
}
