package com.zentafen.nsagsdk.remote.entity

/**
 * @FileName:com.zentafen.nsagsdk.remote.entity.ErrorsDetailBean
 */
data class ErrorsDetailBean(
    val domain: String? = null,
    val reason: String? = null,
    val message: String? = null,
    val recoveryOptions: String? = null,
    val extendedHelper: String? = null,
    val diagnoseInfo: DiagnoseInfo? = null,
    val sendReport:String? = null
)
