/*
 * Delegates SsoApi calls to impl while carrying the client, base URL and gmssl flag it was built
 * with.
 */
package app.belvano.remote

import net.brimeza.api.SsoApi
import okhttp3.OkHttpClient

class AuthService(
    override val httpClient: OkHttpClient,
    override val baseUrl: String,
    override val gmssl: Boolean,
    private val impl: SsoApi
) : BaseService<SsoApi>, SsoApi by impl
