/*
 * Process-wide concurrent map from certificate signature hex to the generated private key used for
 * it.
 */
package app.net

import java.util.concurrent.ConcurrentHashMap
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey

object KeyPairCache {
    private val keyPairMap = ConcurrentHashMap<String, BCECPrivateKey>()

    fun getKeyPairMap(): ConcurrentHashMap<String, BCECPrivateKey> {
        return keyPairMap
    }
}
