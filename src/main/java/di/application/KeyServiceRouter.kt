/*
 * Hands out key services from injected providers. A service is chosen either by the runtime
 * subtype of a login-parameter object, which is then used to log it in, or by the reified service
 * class the caller asks for.
 */
package di.application

import com.zentafen.nsagsdk.KeyLoginParams
import com.zentafen.nsagsdk.P12LoginParams
import com.zentafen.nsagsdk.PkiLoginParams
import com.zentafen.nsagsdk.SmfLoginParams
import javax.inject.Inject
import javax.inject.Provider

class KeyServiceRouter @Inject constructor(
    val p12KeyService: Provider<P12KeyService>,
    val smfKeyService: Provider<SmfKeyService>,
    val pkiKeyService: Provider<PkiKeyService>,
) {
    /**
     * Picks the provider matching the params subtype and calls login before returning. The result
     * is then cast to T, so asking for a T that differs from the chosen service throws
     * ClassCastException.
     */
    inline fun <reified T : KeyService<*>> getServiceFor(keyLoginParams: KeyLoginParams): T {
        return when (keyLoginParams) {
            is P12LoginParams -> p12KeyService.get().also { it.login(keyLoginParams) }
            is SmfLoginParams -> smfKeyService.get().also { it.login(keyLoginParams) }
            is PkiLoginParams -> pkiKeyService.get().also { it.login(keyLoginParams) }
        } as T
    }

    /**
     * Matches the reified class exactly, so any other KeyService type falls to the else branch and
     * throws IllegalArgumentException. Unlike getServiceFor, no login is done here.
     */
    inline fun <reified T : KeyService<*>> getService(): T = when (T::class.java) {
        P12KeyService::class.java -> p12KeyService.get()
        SmfKeyService::class.java -> smfKeyService.get()
        PkiKeyService::class.java -> pkiKeyService.get()
        else -> throw IllegalArgumentException("参数非法")
    } as T
}
