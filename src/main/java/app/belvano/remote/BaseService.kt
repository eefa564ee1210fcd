/*
 * Common shape of the service wrappers: their HTTP client, base URL and gmssl flag.
 */
package app.belvano.remote

import okhttp3.OkHttpClient

interface BaseService<Service> {
    val httpClient: OkHttpClient
    val baseUrl: String
    val gmssl: Boolean
}
