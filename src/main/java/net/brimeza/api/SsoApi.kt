/*
 * Retrofit interface for the single sign-on server. createTicket or reAuthTicket obtains a TGT,
 * requestServiceTicket exchanges it for a service ticket, getTicketStatus checks it and
 * deleteTicket ends it. It also fetches a signing random, a captcha stream and verification codes,
 * and it registers users. For QR login, getQrStatus reads a code's state, confirmQrLogin binds the
 * code to a TGT and cancelQrLogin withdraws it.
 */
package net.brimeza.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.RandomBean
import com.zentafen.nsagsdk.remote.entity.TGTStatusBean
import com.zentafen.nsagsdk.remote.params.RegisterParams
import com.zentafen.nsagsdk.remote.params.SendVerifyCodeParams
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * The ticket endpoints share paths. POST v1/tickets creates a TGT, POST v1/tickets/{tgt} issues a
 * service ticket, DELETE on that same path removes the TGT, and .../reAuth re-authenticates it.
 * Their form fields are sent url-encoded.
 */
interface SsoApi {
    /**
     * Returns a raw JsonObject, not a BaseEntity, so the caller reads the fields itself.
     */
    @POST("v1/sso/getVerifyCode")
    suspend fun sendVerifyCode(@Body body: SendVerifyCodeParams): JsonObject

    /**
     * Also unwrapped; the reply is whatever JSON element the server returns.
     */
    @POST("v1/portal/user/register")
    suspend fun register(@Body registerParams: RegisterParams): JsonElement

    /**
     * 获取安全随机数
     */
    @GET("v1/svs/random")
    suspend fun getRandom(): BaseEntity<RandomBean>

    /**
     * 验证TGT是否过期
     * @param tgt TGT号码
     */
    @GET("v1/tickets/{tgt}/status")
    suspend fun getTicketStatus(@Path("tgt") tgt: String): BaseEntity<TGTStatusBean>

    /**
     * 注销TGT
     * @param tgt TGT
     */
    @DELETE("v1/tickets/{tgt}")
    suspend fun deleteTicket(
        @Path("tgt") tgt: String
    ): String

    /**
     * 获取二维码状态
     * @param code uuid
     */
    @GET("v1/sso/qr/{code}")
    suspend fun getQrStatus(@Path("code") code: String): BaseEntity<JsonObject>

    /**
     * 请求TGT
     */
    @FormUrlEncoded
    @POST("v1/tickets")
    suspend fun createTicket(
        @Header("Terminal-Info") terminalInfo: String,
        @FieldMap loginParams: Map<String, String>,
    ): String

    /**
     * 重新认证TGT
     * @param tgtId TGT票据号
     */
    @FormUrlEncoded
    @POST("v1/tickets/{tgtId}/reAuth")
    suspend fun reAuthTicket(
        @Header("Terminal-Info") terminalInfo: String,
        @FieldMap loginParams: Map<String, String>,
        @Path("tgtId") tgtId: String,
    ): String

    /**
     * 请求ST
     * @param tgt TGT
     * @param service serviceUrl
     */
    @FormUrlEncoded
    @POST("v1/tickets/{tgt}")
    suspend fun requestServiceTicket(
        @Path("tgt") tgt: String,
        @Field("service") service: String?,
    ): String

    @GET("v1/portal/captcha")
    @Streaming
    suspend fun getCaptcha(): ResponseBody

    /**
     * 确认扫码登录
     * @param tgt TGT
     * @param code 二维码
     */
    @POST("v1/sso/qr/{tgt}/{code}")
    suspend fun confirmQrLogin(
        @Path("tgt") tgt: String,
        @Path("code") code: String,
    ): BaseEntity<String>

    /**
     * DELETE on the same path getQrStatus reads withdraws that QR code.
     */
    @DELETE("v1/sso/qr/{code}")
    suspend fun cancelQrLogin(@Path("code") code: String): BaseEntity<String>
}
