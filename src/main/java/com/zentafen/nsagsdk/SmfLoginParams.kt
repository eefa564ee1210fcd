/*
 * Carries the inputs for an SMF key login: a CertMgrClient, an optional PIN, an auth type that
 * defaults to CAS_SIGN and an optional tgtId. equals, hashCode and toString are written out by
 * hand over just these four values, so name takes no part in them.
 */
package com.zentafen.nsagsdk

import com.zentafen.smf.api.certmgr.CertMgrClient

data class SmfLoginParams
@JvmOverloads constructor(
    val certMgrClient: CertMgrClient,
    override var userPin: String? = null,
    override val authType: KeyLoginParams.AuthType = KeyLoginParams.AuthType.CAS_SIGN,
    override val tgtId: String? = null,
) : KeyLoginParams() {

    override val name = "SMF"

    override fun toString(): String {
        return "SmfLoginParams(certMgrClient=$certMgrClient, userPin=$userPin, authType=$authType, tgtId=$tgtId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmfLoginParams) return false

        if (certMgrClient != other.certMgrClient) return false
        if (userPin != other.userPin) return false
        if (authType != other.authType) return false
        if (tgtId != other.tgtId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = certMgrClient.hashCode()
        // A null PIN or tgtId adds 0, and since userPin is a var, changing it changes this hash.
        result = 31 * result + (userPin?.hashCode() ?: 0)
        result = 31 * result + authType.hashCode()
        result = 31 * result + (tgtId?.hashCode() ?: 0)
        return result
    }
}
