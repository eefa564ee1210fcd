/*
 * Groups connection security settings for a pps host and an sso host. The sso settings reuse the
 * pps ones unless given. Each HostConfig holds a verification mode, a protocol type, an optional
 * custom certificate chain and a host-check flag, and is usually assembled through its Builder's
 * chained setters, finished by build().
 */
package com.zentafen.nsagsdk

import java.security.cert.X509Certificate

data class ServiceConfig @JvmOverloads constructor(
    val ppsConfig: HostConfig,
    val ssoConfig: HostConfig? = ppsConfig
) {
    data class HostConfig(
        val verifyType: VerifyType,
        val sslType: SSLType,
        val customCertChain: List<X509Certificate>?,
        val verifyHost: Boolean,
    ) {
        /**
         * Starts from system-chain verification over TLS with host checks on, and each setter
         * returns this same builder.
         */
        class Builder {
            private var verifyType: VerifyType = VerifyType.SYSTEM_CHAIN
            private var sslType: SSLType = SSLType.TLS
            private var customCertChain: List<X509Certificate>? = null
            private var verifyHost: Boolean = true

            fun verifyType(verifyType: VerifyType): Builder {
                this.verifyType = verifyType
                return this
            }

            fun sslType(sslType: SSLType): Builder {
                this.sslType = sslType
                return this
            }

            fun customCertChain(customCertChain: List<X509Certificate>?): Builder {
                this.customCertChain = customCertChain
                return this
            }

            fun verifyHost(verifyHost: Boolean): Builder {
                this.verifyHost = verifyHost
                return this
            }

            fun build(): HostConfig {
                return HostConfig(verifyType, sslType, customCertChain, verifyHost)
            }
        }
    }

    enum class VerifyType {
        NO_VERIFY,
        SYSTEM_CHAIN,
        CUSTOM_CHAIN
    }

    enum class SSLType {
        GMSSL,
        TLS
    }
}
