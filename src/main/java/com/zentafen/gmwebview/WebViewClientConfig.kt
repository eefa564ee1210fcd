/*
 * Holds three fixed settings for a WebViewClient: whether the Range request header is cleared,
 * where cookies are read from, and whether jsoup is used. The nested Builder starts from defaults
 * (Range allowed, AUTO cookie source, jsoup on). Each setter changes the builder and returns it so
 * calls can be chained, and build() copies the current values into a new config.
 */
package com.zentafen.gmwebview

/**
 * WebViewClient 参数配置
 */
data class WebViewClientConfig(
    /**
     * 是否清除 【Range】 请求头防止分段下载
     */
    val disableRangeDownload: Boolean,

    /**
     * 获取cookie的方式
     */
    val cookieJarSource: CookieJarSource,

    /**
     * 是否使用jsoup
     */
    val useJsoup: Boolean,
) {
    enum class CookieJarSource {
        /**
         * 通过[CookieManager]获取当前webview内的cookie
         */
        WEBKIT_CM,

        /**
         * 使用[OkHttpClient]自己维护的[CookieJar]
         */
        OKHTTP_CLIENT,

        /**
         * 默认, 自行根据设置的一些参数判断获取方式
         */
        AUTO
    }

    class Builder {
        /**
         * Can be called more than once; setter calls made afterwards do not change configs that
         * were already built.
         */
        fun build(): WebViewClientConfig {
            return WebViewClientConfig(disableRangeDownload, cookieJarSource, useJsoup)
        }

        /**
         * 默认false开启range请求分段下载
         */
        private var disableRangeDownload: Boolean = false

        /**
         * [CookieJarSource.AUTO], [CookieJarSource.WEBKIT_CM], [CookieJarSource.OKHTTP_CLIENT]
         * 默认使用[CookieJarSource.AUTO]
         */
        private var cookieJarSource: CookieJarSource = CookieJarSource.AUTO

        /**
         * 默认true使用jsoup
         */
        private var useJsoup: Boolean = true

        fun cookieJarSource(cookieJarSource: CookieJarSource): Builder {
            this.cookieJarSource = cookieJarSource
            return this
        }

        fun disableRangeDownload(disableRangeDownload: Boolean): Builder {
            this.disableRangeDownload = disableRangeDownload
            return this
        }

        fun useJsoup(useJsoup: Boolean): Builder {
            this.useJsoup = useJsoup
            return this
        }
    }
}
