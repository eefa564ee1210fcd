package login

import app.net.SslContextFactory
import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.exception.throwNsagError
import di.application.KeyService
import app.injection.defaultLogcat
import app.injection.logThrowable
import net.brimeza.api.loginBySsl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.internal.closeQuietly
import retrofit2.HttpException
import xyz.liut.logcat.LogLevel
import java.io.IOException
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException

/**
 * ssl证书的提交任务
 * 先向证书服务器提交证书，获取发送登录请求的上下文
 *
 * @param loginParams 登录参数
 * @param ks 密钥容器
 * @param sslContextTool SSL上下文工厂
 * @param serviceManager 服务管理器
 * @param terminalInfo 终端信息
 */
internal class SslCasLoginTask(
    private val loginParams: KeyLoginParams,
    private val ks: KeyService<*>,
    private val sslContextTool: SslContextFactory,
    private val serviceManager: SessionManager,
    private val terminalInfo: String
) : AbstractAuthSession(serviceManager) {
    /**
     * 获取到构造的服务管理器
     * @return SessionManager
     */
    override fun getServiceManager(): SessionManager = serviceManager

    /**
     * 构建SSL请求地址
     * @receiver 服务器地址
     * @param port Int
     * @return String
     */
    private fun String.buildSslUrl(port: Int = 34400): String {
        return toHttpUrlOrNull()
                ?.newBuilder()
                ?.port(port)
                ?.encodedPath("/ssl")
                ?.addQueryParameter("callback",serviceManager.portalUrl)
                ?.build()
                ?.toString()
                ?: "$this/ssl"
    }

    /**
     * 抽象方法，根据不同的认证方式， 可能会用到不同的随机数
     * @return 返回认证流程中服务器方提供的认真原文
     */
    override suspend fun fetchTgt(): String {
        /* 判断当前AuthApi是否为国密 */
        val protocolError = NSAG_ERROR.AUTH_CAS_SSL_PROTOCOL
        // Certificate login is only attempted over a GM (national crypto) auth API. Any other API
        // fails before the key or network is touched.
        if (!serviceManager.authApiOrThrow.gmssl) {
            val exception = NsagException(protocolError.code, protocolError.info, null, null)
            exception.logThrowable("NsagException") { protocolError.info }
            throw exception
        }
        // The ticket request needs the sslToken, so this step must run first.
        val sslToken = requestSslToken()
        defaultLogcat.println(LogLevel.DEBUG, null, "SSLCasAuth.sslToken length = ${sslToken.length}", null)
        try {
            return serviceManager.authApiOrThrow.loginBySsl(
                terminalInfo = terminalInfo,
                sslToken = sslToken,
                tgtId = loginParams.tgtId
            )
        } catch (e: Throwable) { /* 统一转换异常 */
            // SSLException extends IOException, so the SSL/TLS branch has to stay above the
            // IOException branch. Otherwise TLS failures would be reported as COMMON_NET.
            when (e) {
                is HttpException -> throwNsagError(e)
                is SSLException, is TlsException, is org.bouncycastle.tls.TlsException -> {
                    val error = NSAG_ERROR.COMMON_SSL
                    val exception = NsagException(error.code, error.info, e.message, e)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                is IOException -> {
                    val error = NSAG_ERROR.COMMON_NET
                    val exception = NsagException(error.code, error.info, e.message, e)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
                is JsonParseException -> {
                    val error = NSAG_ERROR.COMMON_PARSE
                    val exception = NsagException(error.code, error.info, e.message, e)
                    exception.logThrowable("NsagException") { error.info }
                    throw exception
                }
            }
            // Anything not matched above is rethrown unchanged.
            throw e
        }
    }

    /**
     * 获取sslToken
     * @return String 上下文环境token
     */
    private fun requestSslToken(): String {
        /* 加载证书列表 */
        val chain = ks.exportCert(0)
        // Only the subject DN is logged, never the certificate or key material.
        defaultLogcat.println(LogLevel.DEBUG, null, "SSLCasAuth.requestSslToken = ${chain.subjectDN}", null)
        // Client authentication uses the first exported certificate. Handshake hashes are signed
        // inside ks, and the second lambda argument is ignored.
        val contextPair = sslContextTool.createContext(true, chain to { hash: ByteArray, _: String? -> ks.signHash(hash) })
        val sslUrl = serviceManager.authUrl?.buildSslUrl()
        /* 没有配置SSL认证的服务地址 */
        val noInitError = NSAG_ERROR.NO_INIT
        // A missing or unparsable auth address surfaces as NO_INIT, and no request is sent.
        if (sslUrl.isNullOrEmpty()) {
            val exception = NsagException(noInitError.code, noInitError.info, null, null)
            exception.logThrowable("NsagException") { noInitError.info }
            throw exception
        }
        // Redirects are disabled so the sslToken can be read from the redirect's location header
        // rather than being followed.
        val client = requireNotNull(serviceManager.clientManager.lazyClient).newBuilder()
                .sslSocketFactory(contextPair.sslContext.socketFactory, contextPair.trustManager)
                .followRedirects(false)
                .build()

        val call = client.newCall(Request.Builder().url(sslUrl!!).build())
        // The original transport error is kept only as message text, not as a cause.
        val response = runCatching {
            call.execute()
        }.getOrElse {
            val sslError = NSAG_ERROR.AUTH_CAS_SSL
            val exception = NsagException(sslError.code, sslError.info, "获取sslToken失败 ${it.message}", null)
            exception.logThrowable("NsagException") { sslError.info }
            throw exception
        }
        // The token and status code are read before the response is closed. The code is kept only
        // for the error message.
        val sslToken = response.headers["location"]?.toHttpUrlOrNull()?.queryParameter("sslToken")
        val code = response.code
        response.closeQuietly()
        // An absent or empty token is reported with the HTTP status code, to help diagnose a
        // rejected certificate chain.
        if (sslToken.isNullOrEmpty()) {
            val sslError = NSAG_ERROR.AUTH_CAS_SSL
            val exception = NsagException(sslError.code, sslError.info, "sslToken 为空, 请检查证书链，code = $code", null)
            exception.logThrowable("NsagException") { sslError.info }
            throw exception
        }
        return sslToken
    }
}
