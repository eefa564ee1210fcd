/*
 * Delegates PortalApi calls to impl while carrying the client, base URL and gmssl flag it was
 * built with.
 */
package app.belvano.remote

import net.brimeza.api.PortalApi
import okhttp3.OkHttpClient

class PortalService(
    override val httpClient: OkHttpClient,
    override val baseUrl: String,
    override val gmssl: Boolean,
    private val impl: PortalApi
) : BaseService<PortalApi>, PortalApi by impl
