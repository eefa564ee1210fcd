/*
 * Wraps the Android policy; reading android before assignment throws an exception.
 */
package com.zentafen.nsagsdk.remote.entity

class PubPolicyBean {
    lateinit var android: AndroidPubPolicyBean
}
