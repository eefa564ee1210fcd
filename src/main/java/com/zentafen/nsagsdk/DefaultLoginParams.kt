/*
 * Preset PKI login parameters using CAS_SSL; customer02 differs only by leaving applicationName at
 * its default.
 */
package com.zentafen.nsagsdk

object DefaultLoginParams {
    @JvmField
    val customer01: PkiLoginParams = PkiLoginParams(
        applicationName = "QuantumApp",
        containerName = "a29hbG5z",
        authType = KeyLoginParams.AuthType.CAS_SSL
    )

    @JvmField
    val customer02: PkiLoginParams = PkiLoginParams(
        containerName = "a29hbG5z",
        authType = KeyLoginParams.AuthType.CAS_SSL
    )
}
