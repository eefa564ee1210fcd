/*
 * Contract of the SDK facade: observables stream VPN state, login state and traffic, while
 * blocking calls drive login, logout, connection and host setup.
 */
package com.zentafen.nsagsdk

import android.content.Context
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean
import com.zentafen.nsagsdk.remote.entity.local.SessionsBean

interface NsagSdkApi {
    /**
     * Observers added here receive later changes, and the current value can also be read directly
     * through value.
     */
    val vpnStateObservable: Observable<VpnState>
    val loginStateObservable: Observable<LoginState>
    val trafficObservable: Observable<ActivitiesBean>
    val sessionTrafficObservable: Observable<SessionsBean>
    val currentVpnState: VpnState
    fun init(context: Context)
    fun updateNotification(
        notificationTitle: String,
        notificationText: String
    )

    /**
     * 该方法是阻塞方法，是同步的。
     * @throws NsagException
     * @throws InterruptedException
     * @param loginParams 登录参数
     * @see [LoginParams]
     */
    @Throws(NsagException::class, InterruptedException::class)
    fun login(loginParams: LoginParams)

    /**
     * Declares only InterruptedException, so Java callers need not handle NsagException here.
     */
    @Throws(InterruptedException::class)
    fun  logout()

    /**
     * connect方法默认会阻塞直到虚拟网卡真正连接成功或者失败。
     *
     * 如果connect方法抛错，代表虚拟网卡连接失败。
     *
     * 如果connect没抛错，代表虚拟网卡连接成功。后续如果需要断网，请调用disconnect
     * @throws NsagException
     */
    @Throws(NsagException::class)
    fun connect(
        vpnConfig: VpnConfig = VpnConfig.Builder().build(),
    )
    /**
     * Counterpart of connect, but it declares no checked exceptions.
     */
    fun disconnect()

    /**
     * 该方法是阻塞方法，是同步的。
     */
    @Throws(NsagException::class)
    fun setHost(host: String, port: Int = 443, config: ServiceConfig)
}
