/*
 * Holds policy data; reading appResources or dns before assignment throws an exception.
 */
package com.zentafen.nsagsdk.remote.entity

import com.zentafen.nsagvpn.pasovat.AppResourcesBean

class MyPolicyBean {
    var grayRelease: UpgradeBean? = null
    lateinit var appResources: List<AppResourcesBean>
    lateinit var dns: List<String>
}
