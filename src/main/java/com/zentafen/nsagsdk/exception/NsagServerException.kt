/*
 * Server-side NsagException; code defaults to -1, while the HTTP code and cause are optional.
 */
package com.zentafen.nsagsdk.exception

class NsagServerException(code: Int = -1, msg: String, httpRespCode: String? = null, cause: Throwable? = null) : NsagException(code, msg, httpRespCode, cause)
