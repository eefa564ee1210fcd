/*
 * Declares the suspend login operations offered to callers on top of Auth: cancelling, polling and
 * confirming a QR login by its code, checking TGT status, portal login and login.
 */
package login

import auth.Auth
import com.google.gson.JsonObject
import com.zentafen.nsagsdk.remote.entity.TGTStatusBean

/**
 * 登录对外暴露接口
 */
interface LoginService : Auth {

    /**
     * 取消扫码登录
     */
    suspend fun cancelQrLogin(code: String): String

    /**
     * 获取二维码状态
     */
    suspend fun getQrStatus(code: String): JsonObject

    /**
     * 确认扫码登录
     */
    suspend fun confirmQrLogin(code: String): String

    /**
     *  检查是否还有可用tgtId
     */
    suspend fun getTgtStatus(): TGTStatusBean?

    /**
     * 以TGT请求ST并登录门户
     */
    suspend fun loginPortal()

    suspend fun login(): String
}
