/*
 * Checks every HTTP response and marks the shared login state NotLogged when a 401 or 302 comes
 * back from anything but the ticket login call; the response is returned unchanged.
 */
package auth

import app.injection.error
import app.injection.info
import com.zentafen.nsagsdk.LoginState

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class LoginStateInterceptor @Inject constructor(
    private val globalLoginState: GlobalLoginState
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == 401 || response.code == 302) {
            // Only the path /nsag/login whose sole query name is ticket counts, so ?ticket=x
            // passes but ?ticket=x&y=1 resets the state.
            if (request.url.encodedPath == "/nsag/login"
                && request.url.queryParameterNames.size == 1
                && request.url.queryParameterNames.firstOrNull() == "ticket"
            ) {
                info(tag = "LoginStateInterceptor") { "登录接口正常" }
            } else {
                error("LoginStateInterceptor") { "登录状态异常：${request.url}, ${response.code}" }
                globalLoginState.updateState(LoginState.NotLogged)
            }
        }
        return response
    }
}
