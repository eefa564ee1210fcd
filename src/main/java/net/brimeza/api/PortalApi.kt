/*
 * Retrofit interface of suspend calls to the portal server. It covers upgrade and policy lookups,
 * user info, log upload, health reporting, ticket login and WeChat/DingTalk binding. Relative
 * paths resolve against the Retrofit base URL; getVpnTicket instead takes a full address through
 * @Url, which fetchVpnTicket builds. Most replies come wrapped in BaseEntity, while clientLogs,
 * postHealth and loginByTicket return the body as a String.
 */
package net.brimeza.api

import com.google.gson.JsonElement
import com.zentafen.nsagsdk.remote.entity.BaseEntity
import com.zentafen.nsagsdk.remote.entity.ClientServiceBean
import com.zentafen.nsagsdk.remote.entity.MyPolicyBean
import com.zentafen.nsagsdk.remote.entity.PubPolicyBean
import com.zentafen.nsagsdk.remote.entity.UpgradeBean
import com.zentafen.nsagsdk.remote.entity.UserInfoBean
import com.zentafen.nsagsdk.remote.entity.VpnIpBean
import com.zentafen.nsagsdk.remote.entity.VpnTicket
import com.zentafen.nsagsdk.remote.params.HealthParams
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface PortalApi {
    @GET("v1/pub/android/version")
    suspend fun getUpgradeInfo(): BaseEntity<UpgradeBean>

    /**
     * 用户信息
     */
    @GET("v1/portal/user")
    suspend fun getUserInfo(): BaseEntity<UserInfoBean>

    /**
     * 上传客户端日志
     */
    @Multipart
    @POST("v1/client/logs")
    suspend fun clientLogs(
        @Part file: MultipartBody.Part,
        @Query("desc") desc: String,
        @Query("verifyCode") verifyCode: String? = null,
    ): String

    /**
     * Public policy under v1/pub, separate from the per-user policy that getMyPolicy reads.
     */
    @GET("v1/pub/android/policy")
    suspend fun getPubPolicy(): BaseEntity<PubPolicyBean>

    /**
     * This path has no v1 prefix and names a static JSON file, yet its reply is still parsed into
     * BaseEntity.
     */
    @GET("client/services.json")
    suspend fun getClientServices(): BaseEntity<ClientServiceBean>

    @GET("v1/my/policy")
    suspend fun getMyPolicy(): BaseEntity<MyPolicyBean>

    @GET("v1/my/vpn/ip")
    suspend fun getVpnIp(): BaseEntity<VpnIpBean>

    @POST("v1/my/health/android")
    suspend fun postHealth(@Body body: HealthParams): String

    /**
     * Passes the ticket as a query parameter to the bare login path and returns the reply as a
     * plain string.
     */
    @GET("login")
    suspend fun loginByTicket(@Query("ticket") ticket: String): String

    @GET
    suspend fun getVpnTicket(
        @Url nodeUrl: String,
        @Query("ext") ext: String?,
    ): BaseEntity<VpnTicket>

    @POST("v1/portal/user/unbindWeChat")
    suspend fun unbindWeChat(): BaseEntity<JsonElement>

    /**
     * The body is a prebuilt RequestBody; bindWeChat makes it as JSON with mobile and code.
     */
    @POST("v1/portal/user/bindWeChatByCode")
    suspend fun bindWeChatByCode(@Body body: RequestBody): BaseEntity<JsonElement>

    /**
     * Same body shape as bindWeChatByCode, built by bindDingTalk.
     */
    @POST("v1/portal/user/bindDingTalkByCode")
    suspend fun bindDingTalkByCode(@Body body: RequestBody): BaseEntity<JsonElement>

    @POST("v1/portal/user/unbindDingTalk")
    suspend fun unbindDingTalk(): BaseEntity<JsonElement>
}
