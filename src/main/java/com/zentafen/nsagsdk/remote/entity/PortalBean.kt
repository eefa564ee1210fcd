/*
 * Holds two nullable strings, index and signUp, both null until assigned.
 */
package com.zentafen.nsagsdk.remote.entity

class PortalBean {
    var index: String? = null
    var signUp: String? = null
}
