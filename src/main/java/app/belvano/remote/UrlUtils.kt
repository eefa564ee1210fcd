package app.belvano.remote

import json.JsonUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object UrlUtils {
    /**
     * Same converter setup as SessionManager's init methods; T is reified so that its class can be
     * passed to Retrofit.create.
     */
    inline fun <reified T: Any> OkHttpClient.createService(baseUrl: String): T {
        val retrofit = Retrofit.Builder()
            .client(this)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson))
            .baseUrl(baseUrl)
            .build()
        return retrofit.create(T::class.java)
    }

    fun normalizeUrl(url: String): String {
        return charsAfterHttpsAndSlash(url)
    }

    // Prefixes "https://" unless present and makes sure the URL ends with "/"
    fun charsAfterHttpsAndSlash(url: String): String {
        val lowerCasedUrl = url.lowercase()
        var newUrl = url
        if (!lowerCasedUrl.startsWith("https://")) {
            newUrl = "https://" + url
        }
        if (!url.endsWith("/")) {
            newUrl += "/"
        }
        return newUrl
    }
}
