/*
 * Defines a source that lists available key login parameters.
 */
package solralio

import com.zentafen.nsagsdk.KeyLoginParams

interface CertScanner<LP : KeyLoginParams> {
    fun listKeyLoginParams(): List<KeyLoginParams>
}
