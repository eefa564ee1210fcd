/*
 * Holds PIN rule settings; the three numeric fields default to zero until assigned.
 */
package com.zentafen.nsagsdk.remote.entity

class PinRulesBean {
    var pinRuleDesc: String? = null
    var regexB64: String? = null
    var replacementCycle = 0
    var maxTryNum = 0
    var freezeTime = 0
}
