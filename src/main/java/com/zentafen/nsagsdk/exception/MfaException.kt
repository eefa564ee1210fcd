package com.zentafen.nsagsdk.exception

import com.zentafen.nsagsdk.remote.entity.MfaErrorData
import json.JsonUtils

/**
 * NSAG MFA 认证需要二次认证错误
 *
 * @property mfa 需要二次认证的信息
 */
class MfaException(
    val mfa: MfaErrorData
) : NsagException(40007, "需要二次认证", JsonUtils.gson.toJson(mfa))
