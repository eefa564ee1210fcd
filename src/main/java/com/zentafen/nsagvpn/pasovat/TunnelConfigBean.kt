/*
 * Pairs one destination with its access settings for a tunnel route.
 */
package com.zentafen.nsagvpn.pasovat

data class TunnelConfigBean(
    val dest: AppResourcesBean.DestBean,
    val access: AppResourcesBean.AccessBean
)
