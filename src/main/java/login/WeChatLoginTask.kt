package login

import app.belvano.remote.SessionManager
import com.google.gson.JsonParseException
import com.zentafen.nsagsdk.WeChatLoginParams
import com.zentafen.nsagsdk.exception.NSAG_ERROR
import com.zentafen.nsagsdk.exception.NsagException
import com.zentafen.nsagsdk.exception.throwNsagError
import app.injection.logThrowable
import net.brimeza.api.loginByWeChat
import retrofit2.HttpException
import java.io.IOException
import javax.net.ssl.SSLException
import kl.ssl.gmvpn.TlsException

/**
 * Exchanges the WeChat authorization code and tgtId for the ticket that the shared login flow
 * uses.
 */
class WeChatLoginTask constructor(
    private val loginParam: WeChatLoginParams,
    private val serviceManager: SessionManager,
    private val terminalInfo: String,
) : AbstractAuthSession(serviceManager) {

    /**
     * 获取到构造的服务管理器
     * @return SessionManager
     */
    override fun getServiceManager(): SessionManager = serviceManager

    /**
     * 抽象方法，根据不同的认证方式， 可能会用到不同的随机数
     * @return 返回认证流程中服务器方提供的认真原文
     */
    override suspend fun fetchTgt(): String {
        return try {
            serviceManager.authApiOrThrow.loginByWeChat(
                terminalInfo = terminalInfo,
                code = loginParam.code,
                tgtId = loginParam.tgtId
            )
        } catch (e: Throwable) {
            // SSLException extends IOException, so the SSL/TLS branch must be checked before
            // IOException. Otherwise TLS failures become COMMON_NET.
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
            // Throwables that match no branch, including cancellation, propagate unchanged.
            throw e
        }
    }
}
