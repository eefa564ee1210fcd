/*
 * Shared label and certificate-type string constants; AuthType.labelOf returns these labels as its
 * results.
 */
package cert.type

/**
 * 认证类型
 */
object AuthConstants {
    const val PASSWORD_LABEL = "口令"
    const val P12_TYPE = "P12"
    const val SMF_TYPE = "SMF"
    const val PKI_TYPE = "PKI"
    const val WECHAT_LABEL = "微信"
    const val SMS_LABEL = "短信"
    const val DINGTALK_LABEL = "钉钉"
    const val CERT_LABEL = "证书"
}
