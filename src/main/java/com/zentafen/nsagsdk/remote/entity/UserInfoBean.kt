/*
 * Holds a user's profile, login details and WeChat and DingTalk binding state in one mutable data
 * class.
 */
package com.zentafen.nsagsdk.remote.entity

/**
 * Every field has a default, so an instance can be built empty and filled in later; text fields
 * start as null and flags as false, so an unset show or bind flag reads as hidden or unbound.
 */
data class UserInfoBean(
        //用户全名
        var fullName: String? = null,
        //用户登录名
        var name: String? = null,
        //用户邮箱
        var email: String? = null,
        //用户身份证号
        var idCardNo: String? = null,
        //用户手机号
        var mobilePhone: String? = null,
        //用户登录方式
        var loginMethod: String? = null,
        //用户是否设置登录密码
        var hasPassword: Boolean = false,
        //用户组信息
        var groupInfo: String? = null,

        //是否显示微信帐号绑定
        var showWeChat: Boolean = false,
        //微信绑定的帐号
        var weChatAccount: String? = null,
        //微信是否已绑定
        var weChatAccountBind: Boolean = false,
        //微信AppId
        var weChatAppId: String? = null,
        //是否显示钉钉帐号绑定
        var showDingTalk: Boolean = false,
        //钉钉绑定的帐号
        var dingTalkAccount: String? = null,
        //钉钉是否已绑定
        var dingTalkAccountBind: Boolean = false,
        //钉钉AppId
        var dingTalkAppId: String? = null
)
