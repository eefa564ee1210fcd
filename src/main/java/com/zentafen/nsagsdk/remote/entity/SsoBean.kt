/*
 * Mutable holder for a single sign-on URL and the sign-in methods on offer. Every method bean
 * extends AuthMethodBean, so each shares an enabled flag that defaults to false.
 */
package com.zentafen.nsagsdk.remote.entity

class SsoBean {

    var ssoUrl: String? = null

    var supportAuthMethods: SupportAuthMethodsBean? = null

    class SupportAuthMethodsBean {

        /**
         * Password and sms need no extra fields, so they use the base type directly; every member
         * stays null until assigned.
         */
        var password: AuthMethodBean? = null
        var sms: AuthMethodBean? = null
        var dingtalk: DingtalkBean? = null
        var wechat: WechatBean? = null
        var qr: QrBean? = null
        var cert: CertBean? = null


    }

    /**
     * Open so the subclasses below inherit enabled.
     */
    open class AuthMethodBean {
        var enabled = false

    }

    class CertBean : AuthMethodBean() {
        var filterIssue : List<String>?=null
    }


    class WechatBean : AuthMethodBean() {
        /**
         * appId :
         * enabled : false
         * qrUrl :
         */

        var appId: String? = null
        var qrUrl: String? = null

    }

    /**
     * Unlike WechatBean and DingtalkBean, this has no appId, only the inherited flag and a qrUrl.
     */
    class QrBean : AuthMethodBean() {
        /**
         * enabled : false
         * qrUrl :
         */

        var qrUrl: String? = null

    }
    class DingtalkBean : AuthMethodBean() {
        /**
         * appId :
         * enabled : false
         * qrUrl :
         */

        var appId: String? = null
        var qrUrl: String? = null

    }
}
