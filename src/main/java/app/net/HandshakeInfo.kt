/*
 * Holds the TLS version, algorithm alias and cipher suite name from one handshake.
 */
package app.net

/**
 * 握手信息
 */
data class HandshakeInfo(
    val tlsVersion: String,
    val algo: String,
    val suite: String
) {
    override fun toString(): String {
        return "SSLHandshakeInfo(tlsVersion=$tlsVersion, algo=$algo, suite=$suite)"
    }
}
