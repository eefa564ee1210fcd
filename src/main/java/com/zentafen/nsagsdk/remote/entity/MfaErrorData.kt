package com.zentafen.nsagsdk.remote.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @FileName:com.zentafen.nsagsdk.remote.entity.MfaErrorData
 * @Description:    MFA错误时下发的用户信息
 */
@Parcelize
data class MfaErrorData (
    val authMethods: List<String>? = null,
    val fullName: String? = null,
    val mobile: String? = null,
    val name: String? = null,
    val reAuthDesc: String? = null,
    val reAuthReason: String? = null,
    val reAuthTip: String? = null,
    val tgtId: String? = null
): Parcelable
