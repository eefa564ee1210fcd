/*
 * A source-only annotation whose companion object maps authentication type codes to display
 * labels.
 */
package cert.type

/**
 * 认证类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AuthType {
    companion object TypeLabels {
        const val PASSWORD_LABEL = "口令"
        const val P12_TYPE = "P12"
        const val SMF_TYPE = "SMF"
        const val SMS_LABEL = "短信"
        const val PKI_TYPE = "PKI"
        const val WECHAT_LABEL = "微信"
        const val DINGTALK_LABEL = "钉钉"

        /**
         * Matches the code against the companion's constants and returns the AuthConstants label.
         * P12, PKI and SMF all map to CERT_LABEL, so labelOf("SMF") gives the certificate label.
         * Any other string falls to the else branch and gets the fallback label.
         */
        fun labelOf(type: String): String {
            return when (type) {
                PASSWORD_LABEL -> AuthConstants.PASSWORD_LABEL
                P12_TYPE -> AuthConstants.CERT_LABEL
                PKI_TYPE -> AuthConstants.CERT_LABEL
                WECHAT_LABEL -> AuthConstants.WECHAT_LABEL
                SMS_LABEL -> AuthConstants.SMS_LABEL
                DINGTALK_LABEL -> AuthConstants.DINGTALK_LABEL
                SMF_TYPE -> AuthConstants.CERT_LABEL
                else -> "未知"
            }
        }
    }
}
