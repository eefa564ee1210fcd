/*
 * Registers JCA security providers once per process: a fresh BouncyCastle, a GM JSSE provider
 * backed by that instance, and, below Android 10, Conscrypt as the first choice.
 */
package app.injection

import android.os.Build
import java.security.Security
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCryptoProvider
import kl.ssl.jsse.provider.KlGMJsseProvider
import kotlin.jvm.JvmStatic
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.conscrypt.Conscrypt

/**
 * 国密算法 Provider 统一注册入口。
 */
object CryptoProviders {

    @Volatile
    private var installed = false

    /**
     * 安装国密算法 Provider。
     * 
     * 方法是幂等的，多次调用只会执行一次初始化。
     */
    @JvmStatic
    @Synchronized
    fun install() {
        if (installed) return
        // The flag is set before any provider work, so if a later step throws, further calls still
        // return here without retrying.
        installed = true

        // 1. 替换为新的 BouncyCastle
        val bc = BouncyCastleProvider()
        // addProvider skips a provider whose name is already registered, so any existing BC has to
        // be removed first.
        Security.removeProvider("BC")
        Security.addProvider(bc)

        // 2. 注册基于 BouncyCastle 的国密 JSSE Provider
        val crypto = JcaTlsCryptoProvider().apply { setProvider(bc) }
        Security.addProvider(KlGMJsseProvider(crypto))

        // 3. Android 10 以下将 Conscrypt 插入为首选 Provider
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Position 1 is the highest preference in the 1-based provider list.
                Security.insertProviderAt(Conscrypt.newProvider(), 1)
            }
        } catch (e: Throwable) {
            // 安装失败时忽略
        }
    }
}
