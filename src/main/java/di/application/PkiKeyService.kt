/*
 * Adapts a PKI library, reached through the PkiApi singleton and the static Common fields, to the
 * KeyService interface. login runs init to start the library and log in to its service. It then
 * fills Common.devId, appId and conId from the given PkiLoginParams or, where those are null, from
 * what the device service enumerates, and finally exports the certificate into x509Cert. keyParams
 * and x509Cert are lateinit, so a login must finish before exportCert, logout, signData or
 * signHash are used. Each signing call first runs logout to verify the PIN, then sends a JSON
 * request built from the Common ids and returns the Base64-decoded signature; failures along these
 * paths are logged and raised as NsagException.
 */
package di.application

import android.app.Application
import android.text.TextUtils
import app.http.toX509Certificate
import app.injection.defaultLogcat
import app.injection.logThrowable
import app.util.PathProvider
import com.zentafen.nsagsdk.PkiLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import java.security.cert.X509Certificate
import javax.inject.Inject
import koal.pkilib.api.Common
import koal.pkilib.api.PkiApi
import koal.pkilib.api.PkiResponse
import org.bouncycastle.util.encoders.Base64
import org.json.JSONObject
import xyz.liut.logcat.LogLevel

/**
 * The injected Application is the context that init hands to DriverInit, PathProvider and
 * PkiApi.initialize.
 */
class PkiKeyService @Inject constructor(
    private val context: Application
) : KeyService<PkiLoginParams> {

    /**
     * Assigned at the very start of login, before init can throw, so a failed login still leaves
     * the new params here; logout reads userPin from it and signData reads mdType.
     */
    lateinit var keyParams: PkiLoginParams

    /**
     * Holds the certificate decoded from the Base64 text exported at the end of login.
     */
    lateinit var x509Cert: X509Certificate

    /**
     * Runs on every login, so each login reinitializes the driver and the library with the PKI
     * directory and logs in to the service again; both failures map to AUTH_PKI_INIT.
     */
    fun init() {
        DriverInit.init(context)
        val path = PathProvider.getPkiDir(context)
        val initialize = PkiApi.getInstance().initialize(context, path)
        if (!initialize) {
            val error = NSAG_ERROR.AUTH_PKI_INIT
            val exception = NsagException(error.code, error.info, null, null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.init 初始化成功", null)
        // Logs in with fixed arguments; a false result stops init before any device, app or
        // container lookup happens.
        val isLogin = PkiApi.getInstance().Login(
            "PKIService_NSAG_SDK",
            "1111-2222-3333-4444",
            "1234567890"
        )
        if (!isLogin) {
            val error = NSAG_ERROR.AUTH_PKI_INIT
            val exception = NsagException(error.code, error.info, "登录出错", null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.Login 登录 pki 服务成功", null)
    }

    /**
     * 初始化 PKI 服务，确定设备、应用和容器并导出证书
     */
    @Synchronized
    override fun login(keyParams: PkiLoginParams) {
        this.keyParams = keyParams
        init()
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.KeyParams $keyParams", null)
        // Copies the caller's choices into the library's shared static fields; a null device, app
        // or container name makes the matching block below choose one from the enumeration
        // instead.
        Common.devId = keyParams.devName
        Common.appId = keyParams.applicationName
        Common.conId = keyParams.containerName
        Common.pin = keyParams.userPin
        // Device lookup expects a devices array of objects, e.g.
        // {"devices":[{"devID":"A"},{"devID":"B"}]} sets devId to A and ignores B.
        if (Common.devId == null) {
            if (PkiApi.getInstance().deviceService == null) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "枚举设备出错0", null)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
            val deviceResponse: PkiResponse = PkiApi.getInstance().deviceService.devices
            if (!deviceResponse.isSuccess || TextUtils.isEmpty(deviceResponse.jsonBody)) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "枚举设备出错", null)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
            // The catch also wraps the empty-list NsagException thrown inside this try, so that
            // case surfaces as a new exception whose message starts with "devices " and whose
            // cause is the inner one.
            try {
                val jsonArray = JSONObject(deviceResponse.jsonBody).getJSONArray("devices")
                if (jsonArray.length() == 0) {
                    val error = NSAG_ERROR.AUTH_PKI_INIT
                    val exception = NsagException(error.code, error.info, "未发现设备", null)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                Common.devId = jsonArray.getJSONObject(0).getString("devID")
                defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.devices devId=${Common.devId}", null)
            } catch (e: Exception) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "devices ${e.message}", e)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
        }
        // Apps come back as a plain string array rather than objects, so {"apps":["X","Y"]} picks
        // X; parse errors and an empty list are rewrapped the same way as for devices.
        if (Common.appId == null) {
            val resp = PkiApi.getInstance().deviceService.appList
            if (!resp.isSuccess || TextUtils.isEmpty(resp.jsonBody)) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "枚举应用出错", null)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
            try {
                val jsonArray = JSONObject(resp.jsonBody).getJSONArray("apps")
                if (jsonArray.length() == 0) {
                    val error = NSAG_ERROR.AUTH_PKI_INIT
                    val exception = NsagException(error.code, error.info, "未发现应用", null)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                val app0 = jsonArray.getString(0)
                Common.appId = app0
                defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.apps app0=$app0", null)
            } catch (e: Exception) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "apps ${e.message}", e)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
        }
        // Containers are also a string array; an empty list or a bad body raises AUTH_PKI_INIT
        // with a message starting "containers ".
        if (Common.conId == null) {
            val resp = PkiApi.getInstance().deviceService.containers
            if (!resp.isSuccess || TextUtils.isEmpty(resp.jsonBody)) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "枚举容器出错", null)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
            try {
                val jsonArray = JSONObject(resp.jsonBody).getJSONArray("containers")
                if (jsonArray.length() == 0) {
                    val error = NSAG_ERROR.AUTH_PKI_INIT
                    val exception = NsagException(error.code, error.info, "未发现容器", null)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                // 跳过 QuantumContainer，取第一个其他容器
                for (i in 0 until jsonArray.length()) {
                    // Each entry is stored before the check, so ["QuantumContainer","c1"] stops at
                    // c1, while a list holding only QuantumContainer leaves that name set.
                    Common.conId = jsonArray.getString(i)
                    if ("QuantumContainer" != Common.conId) {
                        break
                    }
                }
                defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.containers con=${Common.conId}", null)
            } catch (e: Exception) {
                val error = NSAG_ERROR.AUTH_PKI_INIT
                val exception = NsagException(error.code, error.info, "containers ${e.message}", e)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
        }
        // 导出证书
        val certResponse: PkiResponse = PkiApi.getInstance().deviceService.exportCert(1)
        // Only the success flag is checked here; a blank or malformed body is caught by the parse
        // block below and reported as AUTH_PKI_CERT.
        if (!certResponse.isSuccess) {
            val error = NSAG_ERROR.AUTH_PKI_CERT
            val exception = NsagException(error.code, error.info, "导出证书出错", null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.cert export cert success", null)
        // The body must be a JSON object whose cert field is Base64; a decode or certificate parse
        // failure logs the raw body at ERROR and raises AUTH_PKI_CERT with the original cause.
        try {
            val b64cert = JSONObject(certResponse.jsonBody).getString("cert")
            val certBytes = Base64.decode(b64cert)
            // This is the only place x509Cert is set. Until a login reaches this point,
            // exportCert throws UninitializedPropertyAccessException.
            x509Cert = certBytes.toX509Certificate()
            defaultLogcat.println(
                LogLevel.DEBUG, null, "PkiKeyService.x509Cert.subjectDN : ${x509Cert.subjectDN}", null
            )
            defaultLogcat.println(
                LogLevel.DEBUG, null, "PkiKeyService.x509Cert.issuerDN : ${x509Cert.issuerDN}", null
            )
        } catch (e: Exception) {
            defaultLogcat.println(
                LogLevel.ERROR, null,
                "PkiKeyService.x509Cert export field: ${certResponse.jsonBody}", null
            )
            val error = NSAG_ERROR.AUTH_PKI_CERT
            val exception = NsagException(error.code, error.info, e.message, e)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
    }

    /**
     * certType is not consulted, so every value returns the same certificate from the last login
     * that reached the export.
     */
    override fun exportCert(certType: Int): X509Certificate {
        defaultLogcat.println(LogLevel.INFO, null, "PkiKeyService.exportCert ${x509Cert.subjectDN}", null)
        return x509Cert
    }

    override fun changePin(newPin: String) = TODO("暂不支持")

    /**
     * Always returns null, so callers of this service never receive a listener.
     */
    override fun getListener(): KeyService.Listener? {
        defaultLogcat.println(LogLevel.INFO, null, "PkiKeyService.manager", null)
        return null
    }

    /**
     * Verifies keyParams.userPin with the device service; signData and signHash call it first, so
     * every signature requires a passing PIN check. A null PIN raises AUTH_CERT_NO_PIN before the
     * library is touched.
     */
    override fun logout() {
        if (keyParams.userPin == null) {
            val error = NSAG_ERROR.AUTH_CERT_NO_PIN
            val exception = NsagException(error.code, error.info, null, null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        Common.pin = keyParams.userPin
        val result = PkiApi.getInstance().deviceService.verifyPIN()
        if (!result.isSuccess) {
            // On failure, optString gives an empty string when pulRetryCount is absent, and the
            // value becomes the exception's message; it stays null when the body is blank.
            var pulRetryCount: String? = null
            if (!result.jsonBody.isNullOrBlank()) {
                val json = JSONObject(result.jsonBody)
                pulRetryCount = json.optString("pulRetryCount")
            }
            if (!result.isSuccess) {
                val error = NSAG_ERROR.AUTH_PKI_PIN
                val exception = NsagException(error.code, error.info, pulRetryCount, null)
                exception.logThrowable("NsagException") { error.info }
                throw exception
            }
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.devices PIN 校验成功", null)
    }

    /**
     * Signs the raw bytes: they are sent Base64-encoded to signMessage with attachData set, and
     * the signData field of the reply is decoded and returned. The method is synchronized with
     * login and signHash because all of them read or write the shared Common fields.
     */
    @Synchronized
    override fun signData(data: ByteArray): ByteArray {
        logout()
        // 数据是字节，所以直接Base64转码
        val encode = Base64.encode(data)
        val b64Data = String(encode, Charsets.UTF_8)
        // The values are inserted by string templates, so a null Common field appears in the
        // request as the text null.
        val json = """
            {
                "devID": "${Common.devId}",
                "appName": "${Common.appId}",
                "conName": "${Common.conId}",
                "srcData": "$b64Data",
                "attachData": "1",
                "mdType": "${keyParams.mdType}"
            }
        """.trimIndent()
        val resp = PkiApi.getInstance().signxService.signMessage(json)
        // A successful reply that lacks a signData field is handled in the catch below, which logs
        // the whole body before raising AUTH_PKI_SIGN.
        if (!resp.isSuccess || resp.jsonBody == null) {
            val error = NSAG_ERROR.AUTH_PKI_SIGN
            val exception = NsagException(error.code, error.info, null, null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        val p7B64 = try {
            JSONObject(resp.jsonBody).getString("signData")
        } catch (e: Exception) {
            defaultLogcat.println(
                LogLevel.ERROR, null, "PkiKeyService.p7Sign 签名失败: ${resp.jsonBody}", null
            )
            val error = NSAG_ERROR.AUTH_PKI_SIGN
            val exception = NsagException(error.code, error.info, null, e)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.p7Sign 签名成功: $p7B64", null)
        return Base64.decode(p7B64)
    }

    /**
     * Follows the same flow as signData, but the hash goes to signData with isBase64SrcData set
     * and a fixed type, which the template renders as "2"; the result is read from b64signData.
     */
    @Synchronized
    override fun signHash(hash: ByteArray): ByteArray {
        logout()
        val encode = Base64.encode(hash)
        val b64Data = String(encode, Charsets.UTF_8)
        val json = """
            {
                "devID": "${Common.devId}",
                "appName": "${Common.appId}",
                "conName": "${Common.conId}",
                "srcData": "$b64Data",
                "isBase64SrcData": "1",
                "type": "${2}"
            }
        """.trimIndent()
        val resp = PkiApi.getInstance().signxService.signData(json)
        if (!resp.isSuccess || resp.jsonBody == null) {
            val error = NSAG_ERROR.AUTH_PKI_SIGN
            val exception = NsagException(error.code, error.info, null, null)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        val p1B64 = try {
            JSONObject(resp.jsonBody).getString("b64signData")
        } catch (e: Exception) {
            defaultLogcat.println(
                LogLevel.ERROR, null, "PkiKeyService.p1Sign 签名失败: ${resp.jsonBody}", null
            )
            val error = NSAG_ERROR.AUTH_PKI_SIGN
            val exception = NsagException(error.code, error.info, null, e)
            exception.logThrowable("NsagException") { error.info }
            throw exception
        }
        defaultLogcat.println(LogLevel.DEBUG, null, "PkiKeyService.p1Sign 签名成功: $p1B64", null)
        return Base64.decode(p1B64)
    }

    /**
     * runCatching discards the exceptions from both steps, so Uninit still runs when Logout
     * throws, and close does not throw from either call; keyParams, x509Cert and the Common fields
     * are left as they were.
     */
    override fun close() {
        defaultLogcat.println(LogLevel.INFO, null, "PkiKeyService.release begin", null)
        // 注销
        runCatching { PkiApi.getInstance().Logout() }
        // 反初始化
        runCatching { PkiApi.getInstance().Uninit() }
        defaultLogcat.println(LogLevel.INFO, null, "PkiKeyService.release finish", null)
    }
}
