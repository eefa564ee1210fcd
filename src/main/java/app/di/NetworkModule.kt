/*
 * Singleton network providers for Dagger: a shared cookie store wrapped into an OkHttp CookieJar
 * whose policy accepts all cookies, a disk cache in the app cache directory, and a body-level
 * logging interceptor that writes through HttpLogger.
 */
package app.di

import android.app.Application
import app.net.HttpLogger
import dagger.Module
import dagger.Provides
import net.gotev.cookiestore.InMemoryCookieStore
import net.gotev.cookiestore.okhttp.JavaNetCookieJar
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import javax.inject.Singleton

@Module
object NetworkModule {

    private const val SSL_TYPE = "ssl"
    private const val GM_SSL_TYPE = "gmssl"

    @Provides
    @Singleton
    fun provideCookieStore(): CookieStore = InMemoryCookieStore("NsagCookies")

    @Provides
    @Singleton
    fun provideCache(application: Application): Cache =
        Cache(File(application.cacheDir, "okhttp").also { it.mkdirs() }, 256L * 1024 * 1024)


    @Provides
    @Singleton
    fun provideCookieJar(cookieStore: CookieStore): CookieJar =
        JavaNetCookieJar(CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL))

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logger = HttpLoggingInterceptor(HttpLogger())
        return logger.apply { level = HttpLoggingInterceptor.Level.BODY }
    }
}
