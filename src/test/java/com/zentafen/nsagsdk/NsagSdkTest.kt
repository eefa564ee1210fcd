package com.zentafen.nsagsdk

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Base64
import app.injection.NsagSdkImpl
import com.drabevel.AppHost
import com.zentafen.common.CommonUtils
import com.zentafen.common.bean.CertDeviceBean
import com.zentafen.kzt.smf.SmfDeviceMgrImpl
import com.zentafen.kzt.smf.TestPfx
import com.zentafen.nsagsdk.exception.MfaException
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean
import com.zentafen.nsagsdk.sso.TicketsDaemonService
import com.zentafen.smf.api.certmgr.CertMgrClient
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import standin.gateway.Gateway

/**
 * The SDK as the app joins it (NsagSdk.getNsagSdk()), against the gateway and tunnel stand-ins. The
 * SDK is a process-wide singleton bound to the first Application it sees, so one test walks the jobs
 * in the order an app runs them, in a sandbox (class loader) of its own, as in a process of its own:
 * Robolectric gives one to each set of instrumented packages, here with the SDK's graph (app.injection).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppHost.ShadowVpnBuilder::class], instrumentedPackages = ["app.injection"])
class NsagSdkTest {

    private val gateway = Gateway()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val sdk = NsagSdk.getNsagSdk()
    private val states = CopyOnWriteArrayList<VpnState>()
    private val host = AppHost()

    @Before
    fun setUp() {
        gateway.addUser("alice", "secret", "13800000001", false)
        gateway.addUser("bob", "hunter2", "13800000002", true)
        // The demo's gateway setting: this stand-in.
        System.setProperty("nsag.host", "127.0.0.1")
        System.setProperty("nsag.port", gateway.start(0).toString())
    }

    @After
    fun tearDown() {
        gateway.stop()
    }

    @Test
    fun jobsRunThroughTheSdk() {
        sdk.init(app)
        sdk.vpnStateObservable.addObserver(object : VpnStateObserver {
            override fun update(data: VpnState) {
                states += data
            }
        })
        // The builder's defaults verify the server: the stand-in gateway's own certificate is refused (SSL 出错).
        val refused = runCatching { sdk.setHost("127.0.0.1", gateway.port(), ServiceConfig(ServiceConfig.HostConfig.Builder().build())) }
        assertEquals(1003, (refused.exceptionOrNull() as? NsagException)?.code)
        // The demo's setting (NsagMgr): the stand-in gateway's certificate is its own, not verified.
        val noVerify = ServiceConfig.HostConfig.Builder().verifyType(ServiceConfig.VerifyType.NO_VERIFY).verifyHost(false).build()
        sdk.setHost("127.0.0.1", gateway.port(), ServiceConfig(noVerify))
        smsAndSecondFactorLogins()
        keyLogins()
        passwordLogin()
        ticketJob()
        connectWithStatesAndTraffic()
        reconnectOnNetworkEvents()
        disconnectAndLogout()
        nsagScreenConnects()
    }

    private fun assertLoggedInThenOut(login: () -> Unit) {
        login()
        assertEquals(LoginState.Logged, sdk.loginStateObservable.value)
        sdk.logout()
        assertEquals(LoginState.NotLogged, sdk.loginStateObservable.value)
        assertFalse(gateway.hasAnyTicket())
    }

    /** Job 2: an SMS code, and an SMS code as the second factor the gateway asks for after bob's password. */
    private fun smsAndSecondFactorLogins() {
        val auth = (sdk as NsagSdkImpl).authManager
        runBlocking { auth.sendVerifyCode("13800000001", "") }
        assertLoggedInThenOut { sdk.login(SmsLoginParams("13800000001", gateway.smsCode("13800000001"))) }

        val mfa = runCatching { sdk.login(PasswdLoginParams("bob", "hunter2")) }.exceptionOrNull() as MfaException
        assertEquals(LoginState.NotLogged, sdk.loginStateObservable.value)
        runBlocking { auth.sendVerifyCode(mfa.mfa.mobile!!, "") }
        assertLoggedInThenOut { sdk.login(SmsLoginParams("13800000002", gateway.smsCode("13800000002"), mfa.mfa.tgtId)) }
    }

    /** Job 2: the gateway's random signed by alice's key in a PKCS#12 file, then imported into the device (SMF and PKI). */
    private fun keyLogins() {
        val pfx = TestPfx("alice", "654321")
        val p12 = File(app.filesDir, "alice.p12").apply { writeBytes(pfx.pfx) }
        assertLoggedInThenOut { sdk.login(P12LoginParams(p12.path, userPin = "654321")) }

        CommonUtils.init(app)
        val device = SmfDeviceMgrImpl.getInstance()
        device.init("device-1", "")
        device.importPfx2SkfFile(false, "sn1", Base64.encodeToString(pfx.pfx, Base64.NO_WRAP), "RSA", true, "654321")
        device.activeDevice(CertDeviceBean.StrJsonBean().apply { keyType = "RSA"; appName = "local_sn1"; conName = "local_sn1" })
        assertLoggedInThenOut { sdk.login(SmfLoginParams(device.client as CertMgrClient, "123456")) }

        // The PKI library finds the same container on the device, with the same PIN.
        assertLoggedInThenOut { sdk.login(PkiLoginParams(userPin = "123456")) }
    }

    /** Job 1: a wrong password gets the gateway's code; the right one logs in. */
    private fun passwordLogin() {
        val refused = runCatching { sdk.login(PasswdLoginParams("alice", "wrong")) }.exceptionOrNull()
        assertEquals(40001, (refused as NsagException).code)
        assertEquals(LoginState.NotLogged, sdk.loginStateObservable.value)
        sdk.login(PasswdLoginParams("alice", "secret"))
        assertEquals(LoginState.Logged, sdk.loginStateObservable.value)
    }

    /** Job 5: the ticket job checks the TGT and reschedules itself at the gateway's nextCheck. */
    private fun ticketJob() {
        val job = Robolectric.buildService(TicketsDaemonService::class.java).create().get()
        job.onStartJob(null)
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val end = System.currentTimeMillis() + 5_000
        while (scheduler.allPendingJobs.none { it.maxExecutionDelayMillis == 900_000L } && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(scheduler.allPendingJobs.toString(), scheduler.allPendingJobs.any { it.maxExecutionDelayMillis == 900_000L })
    }

    /** Job 3: VPN address and policy fetched, route table written, tunnel started, its counters read. */
    private fun connectWithStatesAndTraffic() {
        sdk.connect(VpnConfig.Builder().foreground(false).build())
        awaitState(VpnState.CONNECTED)
        assertEquals(listOf(VpnState.STARTING, VpnState.STARTED), states.take(2))
        val routes = File(app.filesDir, "koal/pasovat/route_table.json").readText()
        assertTrue(routes, routes.contains("10.9.0.0/16") && routes.contains("node1"))
        val traffic = CopyOnWriteArrayList<ActivitiesBean>()
        val trafficObserver = object : Observer<ActivitiesBean> {
            override fun update(data: ActivitiesBean) {
                traffic += data
            }
        }
        sdk.trafficObservable.addObserver(trafficObserver)
        val until = System.currentTimeMillis() + 5_000
        while (traffic.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(50)
        sdk.trafficObservable.deleteObserver(trafficObserver)
        assertEquals("1", traffic.first().session_count)
    }

    /** The network goes away, then Wi-Fi comes back and the tunnel connects again. */
    private fun reconnectOnNetworkEvents() {
        states.clear()
        app.sendBroadcast(connectivity(null))
        awaitState(VpnState.DISCONNECTED)
        app.sendBroadcast(connectivity(ConnectivityManager.TYPE_WIFI))
        awaitState(VpnState.CONNECTED)
    }

    /** Job 4: disconnect stops the tunnel; logout deletes the ticket. */
    private fun disconnectAndLogout() {
        sdk.disconnect()
        awaitState(VpnState.STOPPED)
        assertEquals(VpnState.STOPPED, sdk.currentVpnState)
        sdk.logout()
        assertEquals(LoginState.NotLogged, sdk.loginStateObservable.value)
        assertFalse(gateway.hasAnyTicket())
    }

    /** Job 6: the demo's NSAG screen: alice's certificate picked and its PIN typed; it logs in and connects. */
    private fun nsagScreenConnects() {
        states.clear()
        host.launchLauncher()
        host.press("btn_nsag_login")
        host.press("btn_login_cert")
        host.press("btn_cert_confirm")
        host.type("et_content", "123456")
        host.press("tv_right_btn")
        awaitState(VpnState.CONNECTED)
        host.waitFor("the connected toast") { ShadowToast.getTextOfLatestToast() == "VPN 网络已连接" }
        sdk.disconnect()
        awaitState(VpnState.STOPPED)
        sdk.logout()
    }

    private fun awaitState(state: VpnState) = host.waitFor("$state in $states") { state in states }

    private fun connectivity(type: Int?): Intent = Intent(ConnectivityManager.CONNECTIVITY_ACTION).apply {
        val state = if (type == null) NetworkInfo.DetailedState.DISCONNECTED else NetworkInfo.DetailedState.CONNECTED
        val info = ShadowNetworkInfo.newInstance(state, type ?: ConnectivityManager.TYPE_WIFI, 0, type != null, type != null)
        putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
        putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type ?: ConnectivityManager.TYPE_WIFI)
        putExtra("inetCondition", 0)
        putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, type == null)
    }
}
