package com.zentafen.nsagsdk

/**
 * 登录状态
 */
enum class LoginState {
    /**
     * 未登录
     */
    NotLogged,

    /**
     * 登录中
     */
    Logging,

    /**
     * 已登录
     */
    Logged
}
