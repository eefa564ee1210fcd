/*
 * Base for key logins: subclasses supply authType and userPin; serialNumber and storePassword are
 * optional mutable fields, and storePassword can be overridden.
 */
package com.zentafen.nsagsdk

sealed class KeyLoginParams : LoginParams() {
    abstract val authType: AuthType
    abstract var userPin: String?
    var serialNumber: String? = null
    open var storePassword: String? = null

    /**
     * 密钥登录的类型
     */
    enum class AuthType {
        /**
         * 数字签名认证
         */
        CAS_SIGN,

        /**
         * 数字信封认证
         */
        CAS_SSL,

        /**
         * 数字信封认证,但仅在ssl通道上传输密钥
         */
        ONLY_SSL
    }
}
