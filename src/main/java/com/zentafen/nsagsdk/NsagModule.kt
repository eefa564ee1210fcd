/*
 * Enumerates the SDK's functional modules, such as VPN and PKI.
 */
package com.zentafen.nsagsdk

enum class NsagModule {
    /**
     * VPN模块
     */
    VPN,

    /**
     * PKI模块
     */
    PKI,

    SMF,

    WEB_VIEW
}
