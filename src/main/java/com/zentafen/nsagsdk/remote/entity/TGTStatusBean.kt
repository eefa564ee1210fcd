/*
 * Immutable expiry status: expired flag, failure count, idle and live expiry, and next check.
 */
package com.zentafen.nsagsdk.remote.entity

data class TGTStatusBean(
        val expired: Boolean,
        val failedNum: Long,
        val idleExpire: Long,
        val liveExpire: Long,
        val nextCheck: Long)
