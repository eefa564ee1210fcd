/*
 * Lists SSL and GMVPN, which are the values stored per host:port and as the default.
 */
package com.zentafen.gmwebview

public enum class SslProtocol {
    SSL, GMVPN
}
