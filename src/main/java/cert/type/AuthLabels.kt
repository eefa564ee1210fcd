/*
 * Holds two of the labels in AuthConstants, with the same values.
 */
package cert.type

/**
 * 认证类型
 */
object AuthLabels {
    const val PASSWORD_LABEL = "口令"
    const val CERT_LABEL = "证书"
}
